/*
 * When inject is called with a SearchResultActivity, copies the launching intent's "key" string
 * extra into its keyword field; a target of any other type fails the cast.
 */
package cn.dorvoria.Treatment3D.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SearchResultActivity substitute = (SearchResultActivity) target;
        substitute.keyword = substitute.getIntent().getStringExtra("key");
    }

}
