/*
 * When ARouter injects into a MedResultListActivity, this looks up the serialization service. It
 * then copies the "type" extra into type and the "key" extra into keyword.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MedResultListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MedResultListActivity substitute = (MedResultListActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.keyword = substitute.getIntent().getStringExtra("key");
  }
}
