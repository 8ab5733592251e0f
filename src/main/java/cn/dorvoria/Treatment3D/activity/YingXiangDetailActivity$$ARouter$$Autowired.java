/*
 * Copies the intent extras "title" and "id" into the title and diseaseId fields of the
 * YingXiangDetailActivity passed to inject. Before that, it asks ARouter for a
 * SerializationService.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YingXiangDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YingXiangDetailActivity substitute = (YingXiangDetailActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.diseaseId = substitute.getIntent().getStringExtra("id");
  }
}
