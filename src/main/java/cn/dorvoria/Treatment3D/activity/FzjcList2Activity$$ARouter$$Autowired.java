/*
 * ARouter injector for FzjcList2Activity: it copies the "route", "name" and "keyword" intent
 * extras into the activity's public fields.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FzjcList2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FzjcList2Activity substitute = (FzjcList2Activity)target;
    // Callers set either route or keyword; FzjcList2Activity picks browse or search mode by
    // whether route is null.
    substitute.route = substitute.getIntent().getStringExtra("route");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
