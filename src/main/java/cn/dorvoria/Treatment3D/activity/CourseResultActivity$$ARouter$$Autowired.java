/*
 * Copies the intent's "key" string extra into CourseResultActivity.keyword, leaving it null if the
 * extra is missing; the target must be a CourseResultActivity.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseResultActivity substitute = (CourseResultActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("key");
  }
}
