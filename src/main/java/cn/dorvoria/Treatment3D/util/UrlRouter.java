/*
 * Maps a web URL to an in-app ARouter screen by prefix. Article search, article detail, journal
 * detail, guideline detail and guideline search pages each open their own route. Anything else
 * opens the built-in browser with an empty title and sharing off. Only the query value or id is
 * passed on.
 */
package cn.dorvoria.Treatment3D.util;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlRouter {
	public static void routeUrl(String url) {
		if (url.startsWith("http://m.site.example/article/list.do?q=")
				|| url.startsWith("http://www.site.example/article/list.do?q=")) {
			// 资讯搜索页
			String key = url.substring(url.indexOf("q=") + 2).split("&")[0];
			String name = "";

			try {
				name = URLDecoder.decode(key, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ARouter.getInstance().build("/app/zxresult").withString("name", name)
					.navigation();
		} else if (url
				// 资讯详情页
				.startsWith("http://m.site.example/article/show_article.do?id=")
				|| url.startsWith("http://www.site.example/article/show_article.do?id=")
				|| url.startsWith("http://site.example/article/show_article.do?id=")
				|| url.startsWith("http://www.site.example/article/show_article.asp?id=")) {
			// The id is everything after the first "=", so later parameters stay in it:
			// "id=12&x=1" gives "12&x=1".
			String articleId = url.substring(url.indexOf("=") + 1);
			ARouter.getInstance().build("/app/newscontent").withString("id", articleId)
					.navigation();
		} else if (url.startsWith("http://www.site.example/sci/hotlight.asp?id=") || url
				.startsWith("http://www.site.example/sci/submit.do?id=")) {
			// 期刊导读详情页
			String sciid = url.substring(url.indexOf("=") + 1);
			ARouter.getInstance().build("/app/scicontent").withString("jid", sciid)
					.navigation();
		} else if (url
				.startsWith("http://www.site.example/guideline/show_article.do?id=")) {
			// 指南详情页
			String id = url.substring(url.lastIndexOf("=") + 1);
			ARouter.getInstance().build("/app/zhinandetail").withString("guider_id", id)
					.navigation();
		} else if (url.startsWith("http://www.site.example/guideline/list.do?q=")) {
			// 指南列表搜索
			String key = url.substring(url.indexOf("q=") + 2).split("&")[0];
			String name = "";
			try {
				name = URLDecoder.decode(key, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ARouter.getInstance().build("/app/znresult").withString("name", name)
					.navigation();
		} else {
			// 其他的则在内置浏览器打开
			ARouter.getInstance().build("/app/browseractivity").withString("url", url)
					.withString("title", "").withBoolean("is_share", false).navigation();
		}

	}
}
