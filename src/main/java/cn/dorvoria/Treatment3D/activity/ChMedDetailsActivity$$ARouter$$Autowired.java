/*
 * Copies route parameters from the launching intent into ChMedDetailsActivity, putting the
 * "drug_id" extra into drugId and the "name" extra into drugName. Those fields are public so they
 * can be set this way.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChMedDetailsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException for any other target type.
        ChMedDetailsActivity substitute = (ChMedDetailsActivity) target;
        substitute.drugId = substitute.getIntent().getStringExtra("drug_id");
        substitute.drugName = substitute.getIntent().getStringExtra("name");
    }
}
