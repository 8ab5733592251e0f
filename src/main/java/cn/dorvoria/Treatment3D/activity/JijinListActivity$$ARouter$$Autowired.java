/*
 * When ARouter injects into a JijinListActivity, this looks up the serialization service and then
 * copies the launching intent's "id" extra into jijinId.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JijinListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JijinListActivity substitute = (JijinListActivity)target;
    substitute.jijinId = substitute.getIntent().getStringExtra("id");
  }
}
