/*
 * Fills ChMedLastActivity's public route fields from the launching intent: the "name" extra
 * becomes titleName and "parent_id" becomes parentId. These are the keys
 * ChMedListActivity.openItem sets when it routes here.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChMedLastActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChMedLastActivity substitute = (ChMedLastActivity) target;
        substitute.titleName = substitute.getIntent().getStringExtra("name");
        substitute.parentId = substitute.getIntent().getStringExtra("parent_id");
    }
}
