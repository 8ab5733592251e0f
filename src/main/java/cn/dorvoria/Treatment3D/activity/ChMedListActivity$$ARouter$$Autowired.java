/*
 * Fills ChMedListActivity's public parentId and name fields from the "parent_id" and "name" intent
 * extras. openItem in that activity uses the same keys, so each deeper level is injected the same
 * way.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChMedListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChMedListActivity substitute = (ChMedListActivity) target;
        substitute.parentId = substitute.getIntent().getStringExtra("parent_id");
        substitute.name = substitute.getIntent().getStringExtra("name");
    }
}
