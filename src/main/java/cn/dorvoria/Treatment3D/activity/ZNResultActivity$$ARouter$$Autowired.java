/*
 * Copies the intent extra "name" into the keyword field of the ZNResultActivity passed to inject.
 * Before that, it asks ARouter for a SerializationService.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZNResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZNResultActivity substitute = (ZNResultActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("name");
  }
}
