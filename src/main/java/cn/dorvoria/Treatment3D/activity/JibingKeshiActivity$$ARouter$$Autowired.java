/*
 * Injects the route argument into a JibingKeshiActivity: inject casts the target, looks up
 * ARouter's SerializationService, and copies the "name" intent extra into categoryName.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class JibingKeshiActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    JibingKeshiActivity substitute = (JibingKeshiActivity)target;
    substitute.categoryName = substitute.getIntent().getStringExtra("name");
  }
}
