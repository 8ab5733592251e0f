/*
 * When ARouter injects into a MedicineDetailsActivity, this looks up the serialization service. It
 * then copies the "drug_id" extra into drugId and the "name" extra into drugName.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MedicineDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MedicineDetailsActivity substitute = (MedicineDetailsActivity)target;
    substitute.drugId = substitute.getIntent().getStringExtra("drug_id");
    substitute.drugName = substitute.getIntent().getStringExtra("name");
  }
}
