/*
 * Fills ShareActivity's public fields from its launching Intent when ARouter.inject is called on
 * it. The title, content and url extras map to fields of the same name, while the "image" extra
 * goes into imageUrl; missing extras leave the fields null.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareActivity substitute = (ShareActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.imageUrl = substitute.getIntent().getStringExtra("image");
  }
}
