/*
 * Copies route extras into a BingliListActivity. inject casts the target and stores its "id"
 * string extra in patientId, which is null if the extra is absent. It also looks up ARouter's
 * serialization service and keeps it in a field.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BingliListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BingliListActivity substitute = (BingliListActivity) target;
    substitute.patientId = substitute.getIntent().getStringExtra("id");
  }
}
