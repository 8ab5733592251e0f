/*
 * Copies the launching intent's id extra into ZxyjListActivity.id, leaving it null when the extra
 * is absent; this must run before loadData builds its request URL from that id.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZxyjListActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		ZxyjListActivity substitute = (ZxyjListActivity)target;
		substitute.id = substitute.getIntent().getStringExtra("id");
	}
}
