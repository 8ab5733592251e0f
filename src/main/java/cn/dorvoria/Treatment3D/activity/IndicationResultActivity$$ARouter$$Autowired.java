/*
 * Copies the "key" string extra into IndicationResultActivity.keyword when ARouter injects the
 * activity. IndicationsActivity's search box sends the trimmed query under this key.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IndicationResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IndicationResultActivity substitute = (IndicationResultActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("key");
  }
}
