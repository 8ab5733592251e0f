/*
 * Copies the "common_name" string extra into IndicationSecondActivity.commonName when ARouter
 * injects the activity. IndicationsActivity sends the tapped row's name under this key.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IndicationSecondActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IndicationSecondActivity substitute = (IndicationSecondActivity)target;
    substitute.commonName = substitute.getIntent().getStringExtra("common_name");
  }
}
