/*
 * ARouter injector for FzjcDetialActivity: it copies the "id" and "name" string extras from the
 * launching intent into the activity's fields, ready for loading and titling the page.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FzjcDetialActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FzjcDetialActivity substitute = (FzjcDetialActivity)target;
    // getStringExtra returns null when the extra is absent, so detailId and detailName stay null
    // if a caller skips withString.
    substitute.detailId = substitute.getIntent().getStringExtra("id");
    substitute.detailName = substitute.getIntent().getStringExtra("name");
  }
}
