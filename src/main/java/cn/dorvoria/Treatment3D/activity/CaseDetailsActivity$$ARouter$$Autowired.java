/*
 * Copies the string extras title, disease_id, type and case_uuid from the launching intent into
 * CaseDetailsActivity's public fields; an extra that is absent leaves its field null.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class CaseDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * The target must be a CaseDetailsActivity, or the cast below throws.
   */
  @Override public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    CaseDetailsActivity substitute = (CaseDetailsActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.diseaseId = substitute.getIntent().getStringExtra("disease_id");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.caseUuid = substitute.getIntent().getStringExtra("case_uuid");
  }
}
