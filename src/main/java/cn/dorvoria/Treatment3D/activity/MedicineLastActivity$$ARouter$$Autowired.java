/*
 * Fills a MedicineLastActivity's public medicineType, drugId and title fields from the launching
 * intent's "type", "drug_id" and "name" string extras when inject is called with that activity.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MedicineLastActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MedicineLastActivity substitute = (MedicineLastActivity) target;
        // getStringExtra returns null for an absent key, so a missing extra leaves the matching
        // field null.
        substitute.medicineType = substitute.getIntent().getStringExtra("type");
        substitute.drugId = substitute.getIntent().getStringExtra("drug_id");
        substitute.title = substitute.getIntent().getStringExtra("name");
    }
}
