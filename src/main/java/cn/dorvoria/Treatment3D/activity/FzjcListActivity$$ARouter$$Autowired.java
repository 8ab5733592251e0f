/*
 * ARouter injector for FzjcListActivity: it copies the "route" and "name" intent extras into the
 * activity's public fields before the list loads.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FzjcListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FzjcListActivity substitute = (FzjcListActivity)target;
    substitute.route = substitute.getIntent().getStringExtra("route");
    substitute.name = substitute.getIntent().getStringExtra("name");
  }
}
