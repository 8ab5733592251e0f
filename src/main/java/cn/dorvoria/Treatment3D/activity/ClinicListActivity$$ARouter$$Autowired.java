/*
 * Copies the intent extras from, keyword and department_name straight into the matching public
 * fields of a ClinicListActivity passed in as an Object.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ClinicListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    // The cast fails for any target that is not a ClinicListActivity.
    ClinicListActivity substitute = (ClinicListActivity)target;
    substitute.from = substitute.getIntent().getStringExtra("from");
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
    substitute.departmentName = substitute.getIntent().getStringExtra("department_name");
  }
}
