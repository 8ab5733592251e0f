/*
 * Copies the "title" and "id" string extras of a XinDianTuDetailActivity's intent into its public
 * diseaseTitle and diseaseId fields, casting the target directly; an absent extra leaves its field
 * null.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class XinDianTuDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    XinDianTuDetailActivity substitute = (XinDianTuDetailActivity)target;
    substitute.diseaseTitle = substitute.getIntent().getStringExtra("title");
    substitute.diseaseId = substitute.getIntent().getStringExtra("id");
  }
}
