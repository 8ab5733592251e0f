/*
 * Fills ReadingPDFActivity fields from its launching intent: inject casts the target and copies
 * the "docPath" and "title" string extras into the same-named fields, which the activity uses for
 * the viewer URL and the page title.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReadingPDFActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReadingPDFActivity substitute = (ReadingPDFActivity)target;
    substitute.docPath = substitute.getIntent().getStringExtra("docPath");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
