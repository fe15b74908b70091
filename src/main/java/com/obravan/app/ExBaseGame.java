/*
 * Adds an optional voice plugin to the game activity. A separately installed package is checked
 * for updates, loaded through a class loader, and then drives speech recognition and synthesis for
 * Lua code. Plugin checks, loading and restart prompts all run as messages on one main-thread
 * handler created in onCreate, so checkForPlugin and initVoicePlugin need onCreate to have run
 * first. Lua callback ids are kept in static fields and reset to -1 once a final result is
 * delivered. Music volume is muted while listening and restored on a result, an error or a cancel.
 */
package com.obravan.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obravan.plugins.voice.IVoicePlugin;
import com.obravan.plugins.voice.IVoicePluginCallback;
import com.obravan.sdk.common.plugin.manager.IPluginInstallCallback;
import com.obravan.sdk.common.plugin.manager.PluginManager;

import dalvik.system.DexClassLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 支持扩展功能的引擎入口
 *
 */
@SuppressLint("HandlerLeak")
public abstract class ExBaseGame extends BaseGame {
	
	/**
	 * Message codes handled by exHandler; for the restart message, arg1 equal to 1 selects the
	 * removal text instead of the installation text.
	 */
	private static final int MSG_CHECK_PLUGIN_STATUS = 1;
	private static final int MSG_INIT_PLUGIN 		 = 2;
	private static final int MSG_RESTART_CONFIRM 	 = 3;
	
	/**
	 * The loaded plugin, or null when none is installed, loading failed, or the plugin was
	 * removed.
	 */
	private static IVoicePlugin voicePlugin = null;
	
	/**
	 * Lua function id for the current listen session; -1 means none is pending.
	 */
	private static int voiceLuaCallbackFunction = -1;
	private static int voiceInitLuaCallbackFunction = -1;
	
	private static Handler exHandler = null;
	
	/**
	 * Music volume saved when listening starts; restoreVolume writes it back while
	 * needRestoreVolume is true.
	 */
	private static int currentVolume = 0;
	/**
	 * Reset to -1 by each startListen; a volume level is forwarded only when it differs from the
	 * one sent before it.
	 */
	private static int lastVolume = -1;
	private static boolean needRestoreVolume = false;
	private static boolean needVolumeChangeCallback = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Bound to the main looper, so dialogs and plugin loading run on the UI thread whichever
		// thread posts the message.
		exHandler = new Handler(getMainLooper())
		{
			
			@Override
			public void handleMessage(Message msg) 
			{
				switch ( msg.what )
				{
					case MSG_CHECK_PLUGIN_STATUS:
					{
						Log.d(TAG,"Checking for plugin installation");
						PluginManager pManager = new PluginManager(
							s_instance, 
							getPluginCheckUrl(),
							new IPluginInstallCallback() 
							{
								@Override
								public void onAdded(boolean needRestart) 
								{
									Log.d(TAG,"Plugin Installed, start init");
									// Installation schedules a load after 500 ms and, if asked, a
									// restart prompt after 1000 ms, so the prompt comes after the
									// load.
									exHandler.sendEmptyMessageDelayed(MSG_INIT_PLUGIN, 500);
									if (needRestart) 
									{
										exHandler.sendEmptyMessageDelayed(MSG_RESTART_CONFIRM, 1000);
									}
								}
								
								@Override
								public void onReplaced(boolean needRestart) 
								{
									Log.d(TAG,"Plugin Replaced, start init");
									exHandler.sendEmptyMessageDelayed(MSG_INIT_PLUGIN, 500);
									// A replacement always schedules the restart prompt, whatever
									// needRestart says.
									exHandler.sendEmptyMessageDelayed(MSG_RESTART_CONFIRM, 1000);
								}
								
								@Override
								public void onRemoved(boolean needRestart) 
								{
									Log.d(TAG,"Plugin Removed.");
									// Dropping the reference makes every voice call a no-op until
									// a new load.
									voicePlugin = null;

									if ( needRestart ) 
									{
										// arg1 = 1 selects the removal text in the restart dialog.
										exHandler.sendMessageDelayed(exHandler.obtainMessage(MSG_RESTART_CONFIRM, 1, 0), 1000);
									}

								}
								
								@Override
								public String getPackageName() {
									return getPluginPackageName();
								}
							}
						);

                        // The callback given to the manager above posts the follow-up load and
                        // restart messages to this same handler.
                        pManager.checkPluginForUpdate(getPluginPackageName());
					}break;
					
					case MSG_INIT_PLUGIN:
					{
						voicePlugin = loadVoicePlugin();
						String s = voicePlugin != null ? "1" : "0";
						Log.d(TAG,"Load Voice Plugin Result = " + s);
						// Sends "1" or "0" to the pending init callback, then clears the id so a
						// later load does not call it again.
						doCallback(voiceInitLuaCallbackFunction,s,true);

						voiceInitLuaCallbackFunction = -1;

					}break;
			
					case MSG_RESTART_CONFIRM:
					{
						AlertDialog.Builder builder = new AlertDialog.Builder( s_instance ) ;
						builder.setTitle("提示");
				        builder.setMessage(msg.arg1 == 1 ? "插件已卸载！某些机型需要重启游戏后才能生效" : "插件安装成功！某些机型需要重启游戏后才能正确使用新功能");
				        builder.setPositiveButton( "重启" , new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	restartApp();
				            }
				        });
				        builder.setNegativeButton( "取消" , new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	//Do Nothing
				            }
				        });
				        AlertDialog dialog = builder.create();
				        dialog.show();
					}break;
					
					default:break;
			
				}
			}
		};
		
	}

	protected abstract String getPluginCheckUrl();
	
	protected abstract String getPluginPackageName();
	
	@Override
	protected boolean isVoiceFeatureEnabled()
	{
		return true;
	}
	
	@SuppressLint("NewApi")
	private static IVoicePlugin loadVoicePlugin()
	{
		IVoicePlugin p = null;

		// Below API 14 the plugin is never loaded and null is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			p = null;
		} else {
			try 
			{
			    Intent intent = new Intent("com.obravan.plugins.voice");
			    intent.setPackage(((ExBaseGame) s_instance).getPluginPackageName());
			    
			    //CHECK APK EXISTS from Packagemanager
			   	PackageManager pm = s_instance.getPackageManager();
			   	// If no activity answers the action, get(0) throws and the catch returns null,
			   	// just as for any other load failure.
			   	List<ResolveInfo> rList = pm.queryIntentActivities(intent, 0);
               	
               	ActivityInfo ainfo = rList.get(0).activityInfo;
               	String packageName = ainfo.packageName;
               	// The plugin package must be signed with the game's own certificate before any of
               	// its code is loaded.
               	if (pm.checkSignatures(s_instance.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH) {
               		throw new SecurityException(packageName + " is not signed with the game's key");
               	}
               	String dexPath = ainfo.applicationInfo.sourceDir;
               	String dexOutputDir = s_instance.getApplicationInfo().dataDir;
               	String libPath = ainfo.applicationInfo.nativeLibraryDir;
               	
               	Log.d(TAG,"packageName \t= "+packageName);
               	Log.d(TAG,"dexPath \t\t= "+dexPath);
               	Log.d(TAG,"dexOutputDir \t= "+dexOutputDir);
               	Log.d(TAG,"libPath \t\t= "+libPath);
               	
               	// Optimised dex goes into the game's data directory. The game's class loader is
               	// the parent, so IVoicePlugin resolves to the same class on both sides and the
               	// cast succeeds.
               	DexClassLoader classLoader = new DexClassLoader(dexPath, dexOutputDir, libPath, s_instance.getClass().getClassLoader());
               	Class<?> cls = classLoader.loadClass("com.obravan.plugins.voice.VoicePlugin");
               	p = (IVoicePlugin) cls.newInstance();
				p.init(s_instance);
				Log.d(TAG,"VoicePlugin load ok");
			} catch (Exception e) {
				Log.e(TAG,"VoicePlugin load fail = > " + e.getMessage());
				p = null;
			}
		}
		
		return p;
		
	}
	
	/**
	 * onResult and onError are final events: they restore the volume and clear the callback id
	 * after sending. Begin, end and volume events keep the id. Every event reaches Lua as a JSON
	 * object with an event name and, where there is one, a param string.
	 */
	private static IVoicePluginCallback sVoiceCallback = new IVoicePluginCallback() {
		
		@Override
		public void onError(int errCode) {
			Log.e(TAG,"Voice onError : " + errCode);
			restoreVolume();
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("event", "error");
			map.put("param", String.valueOf(errCode));
			JSONObject jObj = new JSONObject( map );
			doCallback(voiceLuaCallbackFunction,jObj.toString(),true);
			voiceLuaCallbackFunction = -1;
		}
		
		@Override
		public void onResult(String result) {
			
			Log.d("Landlord", "Voice Reco result = " + result);
			restoreVolume();
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("event", "result");
			map.put("param", result);
			JSONObject jObj = new JSONObject( map );
			doCallback(voiceLuaCallbackFunction,jObj.toString(),true);
			voiceLuaCallbackFunction = -1;
		}
		
		@Override
		public void onBeginSpeech() {
			Log.d("Landlord","Voice onBeginSpeech");
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("event", "begin");
			JSONObject jObj = new JSONObject( map );
			doCallback(voiceLuaCallbackFunction,jObj.toString(),false);
		}
		
		@Override
		public void onEndSpeech() {
			Log.d("Landlord","Voice onEndSpeech");
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("event", "end");
			JSONObject jObj = new JSONObject( map );
			doCallback(voiceLuaCallbackFunction,jObj.toString(),false);
		}
		
		@Override
		public void onVolumeChanged(int volume) {
			// Volume events are sent only if enabled for this session and the level changed; for
			// example, readings 3, 3, 5 send 3 and then 5.
			if ( needVolumeChangeCallback && volume != lastVolume ) 
			{
				lastVolume = volume;
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("event", "volume");
				map.put("param", String.valueOf(volume));
				JSONObject jObj = new JSONObject( map );
				doCallback(voiceLuaCallbackFunction,jObj.toString(),false);
			}
		}
	};
	
	@SuppressLint("NewApi")
	public static int initVoicePlugin( int luaCallbackFunction ) 
	{
		voiceInitLuaCallbackFunction = luaCallbackFunction;
		int status = 1;
		
		if ( voicePlugin != null ) 
		{
			doCallback(voiceInitLuaCallbackFunction,"1",true);
			voiceInitLuaCallbackFunction = -1;
		} 
		else 
		{
			exHandler.sendEmptyMessage(MSG_INIT_PLUGIN);
			status = 0;
		}
		
		return status;
	}

	@SuppressLint("NewApi")
	public static int startListen(int luaCallbackFunction,int volumeChangeCallbackEnabled )
	{
		lastVolume = -1;
		
		voiceLuaCallbackFunction = luaCallbackFunction;
		needVolumeChangeCallback = volumeChangeCallbackEnabled == 1;
		
		Log.d("Landlord", "Volume Changed Callback Enabled = " + needVolumeChangeCallback);
		
		int status = -1;
		
		if ( voicePlugin != null ) 
		{
			boolean success = voicePlugin.start(sVoiceCallback);
			status  = 0;
			if ( success ) 
			{
				//SET MUTE 
				AudioManager audioManager = (AudioManager) s_instance.getApplicationContext()
	                    .getSystemService( android.content.Context.AUDIO_SERVICE ); 
				
				currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				
				needRestoreVolume = true;
				
				status = 1;
			}
		} 
		
		return status;
	}
	
	
	public static void cancelListen() 
	{
		// Restores volume before cancelling; restoreVolume does nothing once already restored, so
		// a later callback repeating it has no effect.
		restoreVolume();
		
		if ( voicePlugin != null ) 
		{
			voicePlugin.cancel();
		} 
	}
	
	/**
	 * Volume is not restored here; only a later onResult or onError, or cancelListen, restores it.
	 */
	public static void stopListen() 
	{
		if ( voicePlugin != null ) 
		{
			voicePlugin.stop();
		} 
	}
	
	
	private static void restoreVolume() 
	{
		if ( needRestoreVolume ) 
		{
			AudioManager audioManager = (AudioManager) s_instance.getApplicationContext()
	                    .getSystemService( android.content.Context.AUDIO_SERVICE ); 
			//RESTORE VOLUME
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			needRestoreVolume = false;
		}
	}
	
	
	public static void synthesize( String msg,String voiceName)
	{
		if ( voicePlugin != null ) 
		{
			voicePlugin.synthesize(msg,voiceName);
		} 
	}
	
	/**
	 * Needs onCreate to have run already, because exHandler is created there.
	 */
	public static void checkForPlugin() 
	{
		exHandler.sendEmptyMessage(MSG_CHECK_PLUGIN_STATUS);
	}
	
}
