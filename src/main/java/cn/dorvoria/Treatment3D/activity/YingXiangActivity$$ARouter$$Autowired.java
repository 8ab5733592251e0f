/*
 * Copies the intent extra "key" into the keyword field of the YingXiangActivity passed to inject.
 * The cast means inject works only with that activity. Before that, it asks ARouter for a
 * SerializationService.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YingXiangActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YingXiangActivity substitute = (YingXiangActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("key");
  }
}
