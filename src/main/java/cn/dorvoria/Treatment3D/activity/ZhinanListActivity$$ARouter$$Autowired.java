/*
 * Copies the launching intent's aid, title, type and id extras into the matching public fields of
 * the ZhinanListActivity passed as target. A missing type becomes 0 and missing strings become
 * null, so this must run before those fields are read.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZhinanListActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		ZhinanListActivity substitute = (ZhinanListActivity)target;
		substitute.aid = substitute.getIntent().getStringExtra("aid");
		substitute.title = substitute.getIntent().getStringExtra("title");
		substitute.type = substitute.getIntent().getIntExtra("type", 0);
		substitute.id = substitute.getIntent().getStringExtra("id");
	}
}
