/*
 * Copies the "title" and "id" extras of SicknessDetailActivity's launching Intent into its public
 * title and sicknessId fields when ARouter.inject is called on it; missing extras leave those
 * fields null.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SicknessDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SicknessDetailActivity substitute = (SicknessDetailActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.sicknessId = substitute.getIntent().getStringExtra("id");
  }
}
