/*
 * Copies the "id" and "title" string extras of a WenxianListActivity's intent into its public
 * articleId and title fields, casting the target directly. An absent extra leaves its field null,
 * and initViews handles a null title.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WenxianListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WenxianListActivity substitute = (WenxianListActivity)target;
    substitute.articleId = substitute.getIntent().getStringExtra("id");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
