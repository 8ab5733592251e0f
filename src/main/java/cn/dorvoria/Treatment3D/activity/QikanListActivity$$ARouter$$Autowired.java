/*
 * Fills QikanListActivity fields from its launching intent: inject casts the target and copies the
 * "id" string extra into journalId, which loadData formats into the journal request URL.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QikanListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QikanListActivity substitute = (QikanListActivity)target;
    substitute.journalId = substitute.getIntent().getStringExtra("id");
  }
}
