/*
 * Decides whether the app opens the passenger main screen or the login screen, once several
 * independent conditions have all been met. Each asynchronous step (config refresh, silent
 * re-login, splash timer) sets its own flag and calls go(). go() proceeds only when every flag is
 * true and the activity is in the foreground, then waits for a Firebase instance id before
 * navigating. callbackHandled limits navigation to a single attempt, however many times go()
 * fires. onResume can instead restart the whole process when the SSL fix asks for it.
 */
package br.com.solnono.passenger.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback2;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.EnderecoUtil;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.RefreshDataUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.Serializable;

/**
 * Entry screen: waits for config data, the silent re-login, the 3 s delay, Play Services and the
 * SSL fix before moving to the main or login screen.
 */
public class SplashActivity extends BaseFragmentActivity {
    /**
     * Request code for the restart PendingIntent, so that FLAG_CANCEL_CURRENT replaces any earlier
     * restart alarm with this same code.
     */
    private static final int  RESTART_INTENT_NUMBER = 20191209;

    /**
     * Readiness flags read together by go(); each one is set by a different callback or check, in
     * no fixed order.
     */
    private boolean finishedLogin = false;
    /**
     * True only after a silent re-login succeeds; it picks the main screen over the login screen.
     */
    private boolean skipLogin = false;
    private boolean finishedSplashDelay = false;
    private boolean playServicesOk = false;
    private boolean sslBugOk = false;
    private boolean callbackHandled = false;
    /**
     * Mirrors the resumed state, so go() never navigates while the activity is paused.
     */
    boolean isRunning = false;
    private ClienteSetupObj cliObj;
    /**
     * Becomes true only in the refreshConfigData callback.
     */
    private boolean dadosBandeiraOk = false;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme_YellowTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        // Both checks run once, here; onResume and go() use these stored results and don't
        // re-check.
        playServicesOk = checkPlayServices();
        sslBugOk = checkSSLBug();

        cliObj = ClienteSetupObj.carregar(this);

        RefreshDataUtil.refreshConfigData(this, false, new ICallback() {
            @Override
            public void callback(String s, Serializable serializable) {
                dadosBandeiraOk = true;
                go();
            }
        });

        String accessToken = null;
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if(currentAccessToken!=null){
            accessToken = currentAccessToken.getToken();
        }

        // A stored logged-in session is re-validated against the server without UI; otherwise the
        // login step counts as done at once.
        if(cliObj.getLogado()){
            finishedLogin = false;
            LoginPassageiroService service = new LoginPassageiroService(this, new ICallback2() {
                @Override
                public void callback(String erro, final Serializable response, boolean internetIssue) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Starts as failure, so a null response or an unsuccessful
                                    // LoginObj both end in forced logout and the login screen.
                                    boolean erro =true;
                                    LoginObj retorno;
                                    if (response != null) {
                                        retorno = (LoginObj) response;
                                        if (retorno.isSuccess()) {
                                            skipLogin = true;
                                            // Refreshes the stored client data from the server
                                            // reply while keeping the saved email, password and
                                            // Facebook token.
                                            cliObj.carregarFromLoginObj(SplashActivity.this, retorno, cliObj.getEmail(),
                                                    cliObj.getSenha(), cliObj.getFb_access_token());
                                            erro = false;
                                        }
                                    }

                                    if (erro) {
                                        skipLogin = false;
                                        ClienteSetupObj.forcarLogout(SplashActivity.this);
                                    }
                                    finishedLogin = true;
                                    // If the 3 s timer hasn't fired yet, its runnable calls go()
                                    // later instead.
                                    if (finishedSplashDelay) {
                                        go();
                                    }
                                }
                            });

                }
            });

            FcmConfigObj fcmObj = FcmConfigObj.carregar(this);
            LoginObj obj = new LoginObj();
            // The FCM token saved by the messaging service is sent as user_id.
            obj.setUser_id(fcmObj.getToken());
            // Credentials come from a live Facebook token when there is one, else from the saved
            // email and password.
            if (Util.ehVazio(accessToken)) {
                obj.setLogin(cliObj.getEmail());
                obj.setSenha(cliObj.getSenha());
            } else {
                obj.setFb_access_token(accessToken);
            }
            obj.setVersao(ManagerUtil.getAppVersion(this));
            // Progress and error UI are suppressed, so the splash layout stays on screen while the
            // login runs.
            service.setShowProgress(false);
            service.setShowError(false);
            service.enviar(obj);
        }
        else {
            finishedLogin = true;
        }
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method
            @Override
            public void run() {
                finishedSplashDelay = true;
                go();
            }
        }, 3*1000); // wait for 3 seconds

        inicializarDados();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Calling go() here retries navigation for conditions that completed while the activity
        // was paused.
        isRunning = true;
        if(playServicesOk){
            // If the SSL fix needs a process restart, the app is relaunched instead of navigating.
            if(BugFixerSSLPriorAndroid6.getNeedRestart()){
                restartApp();
            }
            else{
                go();
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }
    private void inicializarDados(){
        EnderecoUtil.setListaUFs(this);
        EnderecoUtil.setMeusEnderecos(this);
    }
    public void go(){
        // All six conditions must hold. For example, a re-login that finishes at 1 s waits until
        // the timer call at 3 s, provided the activity is resumed then.
        if(isRunning && dadosBandeiraOk && finishedLogin && finishedSplashDelay &&playServicesOk && sslBugOk){
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The next screen loads only for a non-null result with a non-empty token; a
                    // null result is logged as a push-registration exception.
                    if(instanceIdResult!=null) {
                        if (!Util.ehVazio(instanceIdResult.getToken())) {
                            carregarProximaTela();
                        }
                    }
                    else{
                        CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                    }
                }
            });
        }
    }


    public void carregarProximaTela(){
        // go() can run from several callbacks and from onResume, so this flag allows only the
        // first call to reach navigation.
        if(!callbackHandled) {
            callbackHandled = true;
            if (checkPlayServices())
                if (skipLogin) {
                    carregaMainActivity();
                } else
                    carregaLoginActivity();
        }

    }
    public void carregaLoginActivity(){
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish() takes the splash off the back stack, so Back doesn't return to it.
        finish();
    }
    public void carregaMainActivity(){

        Intent intent = new Intent(SplashActivity.this, MainPassageiroActivity.class);
        startActivity(intent);
        finish();
    }
    private boolean checkSSLBug(){
        return BugFixerSSLPriorAndroid6.doFix(getApplicationContext());
    }
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS asks Play Services to resolve the problem for the user and
        // reports not ready.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
            return false;
        }
        return true;
    }

    private void restartApp(){
        // The relaunch targets ChooseActivity, not this activity.
        Intent mStartActivity = new Intent(getApplicationContext(), ChooseActivity.class);
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_INTENT_NUMBER, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 1 s after System.exit ends the process, and the activity starts in a
        // fresh process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }
}
