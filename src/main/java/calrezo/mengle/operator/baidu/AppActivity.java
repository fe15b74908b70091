package calrezo.mengle.operator.baidu;

import com.obravan.app.ExBaseGame;
import com.obravan.config.ConfigManager;

/** The launcher: the game with the voice plugin of the config. */
public class AppActivity extends ExBaseGame {

	@Override
	protected String getPluginCheckUrl() {
		return ConfigManager.getConfig(this).optString("PLUGIN_CHECK_URL");
	}

	@Override
	protected String getPluginPackageName() {
		return ConfigManager.getConfig(this).optString("PLUGIN_PACKAGE");
	}
}
