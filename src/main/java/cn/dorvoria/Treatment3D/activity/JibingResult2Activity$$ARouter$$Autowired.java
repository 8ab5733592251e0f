/*
 * Injects route arguments into a JibingResult2Activity: inject casts the target, looks up
 * ARouter's SerializationService, and copies the "name" extra into keyword and the "type" extra
 * into type.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class JibingResult2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    JibingResult2Activity substitute = (JibingResult2Activity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("name");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
