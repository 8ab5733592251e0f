/*
 * When ARouter calls inject, copies the "id" extra from a HzzzActivity's launch intent into its
 * public patientId field, which HzzzActivity then puts into its list URL.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HzzzActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HzzzActivity substitute = (HzzzActivity)target;
    substitute.patientId = substitute.getIntent().getStringExtra("id");
  }
}
