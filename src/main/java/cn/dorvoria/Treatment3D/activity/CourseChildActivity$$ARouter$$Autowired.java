/*
 * Copies the launching intent's string extras series_id, title, interact_url and banner into
 * CourseChildActivity's public fields, and a missing extra leaves its field null. The object
 * passed to inject must be a CourseChildActivity, or the cast throws.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseChildActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseChildActivity substitute = (CourseChildActivity)target;
    substitute.seriesId = substitute.getIntent().getStringExtra("series_id");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.interactUrl = substitute.getIntent().getStringExtra("interact_url");
    substitute.banner = substitute.getIntent().getStringExtra("banner");
  }
}
