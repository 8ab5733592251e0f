/*
 * Copies the title, type_label and id extras of the launching intent into CaseHomeActivity's
 * public title, typeLabel and diseaseId fields; an extra that is absent leaves its field null.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class CaseHomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * diseaseId comes from the "id" extra, not from "disease_id".
   */
  @Override public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    CaseHomeActivity substitute = (CaseHomeActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.typeLabel = substitute.getIntent().getStringExtra("type_label");
    substitute.diseaseId = substitute.getIntent().getStringExtra("id");
  }
}
