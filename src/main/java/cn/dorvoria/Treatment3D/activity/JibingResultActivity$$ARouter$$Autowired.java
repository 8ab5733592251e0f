/*
 * Injects the route argument into a JibingResultActivity: inject casts the target, looks up
 * ARouter's SerializationService, and copies the "name" extra into departmentName.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class JibingResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    JibingResultActivity substitute = (JibingResultActivity)target;
    substitute.departmentName = substitute.getIntent().getStringExtra("name");
  }
}
