/*
 * Sends phone-number verification requests over REST. The phone number comes from the constructor,
 * the configuration id comes from the stored ClienteSetupObj, and the app id is built from the
 * app's signatures; all three are computed once and reused by every call. requestVerification and
 * verify each serialize a request object to JSON and post it to a path appended to the base URL
 * from Util.getURLSMS. Replies are handled by the ICallback3 registered on the internal
 * CoreCommRest instance through setCallback3.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.sms.SendRequestObj;
import br.com.solnono.passenger.drivermachine.obj.sms.VerifyRequestObj;
import br.com.solnono.passenger.drivermachine.servico.core.AppSigHelper;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommRest;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback3;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.util.List;

public class SolicitacaoValidacaoTelefoneService {
    public static final String URL_SEND_REQUEST = "sms/verification/send";
    public static final String URL_VERIFY_REQUEST = "sms/verification/verify";
    public static final int DEFAULT_TIMEOUT_IN_SECONDS = 30;

    private final Context ctx;
    private String phoneNumber;
    private String bandeira;
    private String appId;
    AppSigHelper appSigHelper;
    CoreCommRest smsService;

    public SolicitacaoValidacaoTelefoneService(Context context, String phoneNumber){
        this.ctx = context;
        this.phoneNumber = phoneNumber;
        // Read only once, so later changes to the stored configuration are not seen by this
        // instance; create a new one to pick them up.
        this.bandeira = getBandeira();
        this.appId = getAppId();
        this.appSigHelper = new AppSigHelper(this.ctx);
        // The 30-second value is only the construction default; requestVerification and verify
        // pass their own timeout on each post.
        this.smsService = new CoreCommRest(this.ctx, null, null, DEFAULT_TIMEOUT_IN_SECONDS);
    }

    public ICallback3 getCallback3(){
        return this.smsService.getCallback3();
    }

    public void setCallback3(ICallback3 callback3){
        this.smsService.setCallback3(callback3);
    }

    private String getBandeira(){
        return ClienteSetupObj.carregar(this.ctx).getBandeiraConfiguracaoId();
    }

    /**
     * Appends every signature followed by two newlines. For example, signatures A and B give
     * "A\n\nB\n\n", and an empty signature list gives an empty string.
     */
    private String getAppId(){
        AppSigHelper appSigHelper = new AppSigHelper(this.ctx);
        List<String> appSignatures = appSigHelper.getAppSignatures();
        String appId = "";
        for (String signature : appSignatures) {
            appId += signature + "\n\n";
        }
        return appId;
    }

    public String getJsonString(Object obj){
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public void requestVerification(int timeout){
        // SendRequestObj takes appId before bandeira, while VerifyRequestObj takes bandeira before
        // appId, so match each constructor's own parameter order when editing. The last argument
        // here is an empty string.
        SendRequestObj requestObj = new SendRequestObj(this.phoneNumber, this.appId, this.bandeira, "");
        String jsonraw = getJsonString(requestObj);
        // The path is concatenated directly onto the base URL, with no separator added here.
        String url = Util.getURLSMS(this.ctx)+URL_SEND_REQUEST;
        smsService.doPost(url, jsonraw, null, timeout);
    }

    public void verify(String hash, int timeout){
        // Sends the same phone number, configuration id and app id that the send request used,
        // plus the hash supplied by the caller.
        VerifyRequestObj verifyRequestObj = new VerifyRequestObj(this.phoneNumber, this.bandeira, this.appId, hash);
        String jsonraw = getJsonString(verifyRequestObj);
        String url = Util.getURLSMS(this.ctx)+URL_VERIFY_REQUEST;
        smsService.doPost(url, jsonraw, null, timeout);
    }

}
