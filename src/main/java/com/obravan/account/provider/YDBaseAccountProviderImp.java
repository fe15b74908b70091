/*
 * Connects login and more-games to the billing SDK's GameInterface, and validation to the game's
 * Api. onActivityCreate reads the service id from the CONFIG object, and the login callback stores
 * the user id. doValidate later sends both, so a validation made before any login result arrives
 * sends a null user id.
 */
package com.obravan.account.provider;

import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.obravan.account.AccountProvider;
import com.obravan.app.BaseGame;
import com.obravan.app.GameActivity;
import com.obravan.net.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class YDBaseAccountProviderImp extends AccountProvider
{
	
	private static final String TAG = "Landlord";
	/**
	 * Null until the login callback runs; it is overwritten on every result, whether the login
	 * failed or not.
	 */
	private String m_YDBaseUserId = null;
	private String m_cpServiceId = null;

	@Override
	public void onActivityCreate(GameActivity activity) {
		super.onActivityCreate(activity);

		try {
			JSONObject config = getConfig();
			// A missing CONFIG object or SERVICE_ID string throws JSONException, which is turned
			// into an unchecked exception that stops activity creation.
			config = config.getJSONObject("CONFIG");
			m_cpServiceId = config.getString("SERVICE_ID");

            Log.d(TAG,"YDBASE Service ID : " + m_cpServiceId );

        }
        catch ( JSONException ex )
		{
			Log.e(TAG,"YDBASE SDK CONFIG ERROR!!! " + ex.getMessage());
            throw  new IllegalArgumentException("YDBASE SDK CONFIG ERROR!!! " + ex.getMessage());
		}
		
	}

	@Override
	public void doValidate(GameActivity activity) 
	{
		Api.validate(activity.getApplicationContext(), new BaseGame.MyApiRequestListener(),
                "", m_YDBaseUserId, "", m_cpServiceId, 1);
	}

	@Override
	public void startLogin(GameActivity activity, 
						   String memberId,
					       String username,
						   String password,
						   int    loginMode)
	{
		Log.d(TAG, "YDBase Start Login...");

		GameInterface.initializeApp(activity, null, null, null, null, new GameInterface.ILoginCallback() {
			@Override
			public void onResult(int resultCode, String userId, Object o) {
				Log.d(TAG, "YDBase Login Result = " + resultCode + " / " + userId);
				m_YDBaseUserId = userId;

				// Only result codes 1 and 2 go on to validation; any other code shows a toast and
				// reports login error 2 to the Lua side.
				if (resultCode != 2 && resultCode != 1) {
                    //Online Login failed and enter offline mode
					GameActivity.showToast("联机登录失败，自动进入离线模式。",Toast.LENGTH_LONG);
					GameActivity.luaCallbackLoginError(2);
				} else {
                    //Authorize successfully
					Log.d(TAG,"User Login Success => " + userId );
					GameActivity.startValidate();
				}
			}
		});
	}

	@Override
	public boolean isMoreGamesEnabled() {
		return true;
	}

	@Override
	public void viewMoreGames(GameActivity activity) {
		GameInterface.viewMoreGames(activity);
	}
}
