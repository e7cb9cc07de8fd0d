/*
 * Carries the data for a passenger operation. It holds tokens, a version string, terms and privacy
 * ids, a sent-terms flag and a LoginJson response. Customer details (phone, name, password, email,
 * login, current password, CPF) are not stored here: each accessor for them forwards to one inner
 * TratarPassageiroCliente created with the object. The op, user_id and smsCode fields and the
 * cliente object are marked transient, so Java serialization of this object leaves them out.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class TratarPassageiroObj extends DefaultObj {

    private static final long serialVersionUID = 5852489845662378873L;

    private String txm_sms_token;
    private String versao;
    private String fb_access_token;
    private LoginJson response;
    /**
     * Starts as false rather than null, so getTermo_enviado returns false until a caller sets
     * another value.
     */
    private Boolean termo_enviado = false;
    private String termos_uso_id;
    private String politica_privacidade_id;
    /**
     * Created eagerly so the delegating accessors below can reach it on a freshly constructed
     * object. It is an inner-class instance, so it keeps a reference to this outer object.
     */
    private transient TratarPassageiroCliente cliente = new TratarPassageiroCliente();
    /**
     * Plain values set and read by callers; no method here derives or checks them.
     */
    private transient String op;
    private transient String user_id;
    private transient String smsCode;

    public TratarPassageiroObj() {
        super();
    }

    /**
     * Writes fb_access_token; the setter is camel-case while the getter keeps the underscored
     * name.
     */
    public void setFbAccessToken(String fb_access_token) {
        this.fb_access_token = fb_access_token;
    }

    public String getFb_access_token() {
        return fb_access_token;
    }

    public String getTxm_sms_token() {
        return txm_sms_token;
    }

    /**
     * Writes txm_sms_token even though the setter's name says AccessToken, so a search for one
     * name will not find the other.
     */
    public void setTxmAccessToken(String txm_sms_token) {
        this.txm_sms_token = txm_sms_token;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public Boolean getTermo_enviado() {
        return termo_enviado;
    }

    public void setTermo_enviado(Boolean termo_enviado) {
        this.termo_enviado = termo_enviado;
    }

    public String getTermos_uso_id() {
        return termos_uso_id;
    }

    public void setTermos_uso_id(String termos_uso_id) {
        this.termos_uso_id = termos_uso_id;
    }

    public String getPolitica_privacidade_id() {
        return politica_privacidade_id;
    }

    public void setPolitica_privacidade_id(String politica_privacidade_id) {
        this.politica_privacidade_id = politica_privacidade_id;
    }

    public LoginJson getResponse() {
        return response;
    }

    public void setResponse(LoginJson response) {
        this.response = response;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public TratarPassageiroCliente getCliente() {
        return cliente;
    }

    /**
     * Each customer accessor from here down reads or writes the matching field of cliente. Values
     * set here are therefore the same ones getCliente() exposes.
     */
    public String getTelefone() {
        return cliente.getTelefone();
    }

    public void setTelefone(String telefone) {
        cliente.setTelefone(telefone);
    }

    /**
     * Nome_razao maps onto the inner field nome, not a field of that name.
     */
    public String getNome_razao() {
        return cliente.getNome_razao();
    }

    public void setNome_razao(String nome_razao) {
        cliente.setNome_razao(nome_razao);
    }

    public String getSenha() {
        return cliente.getSenha();
    }

    public void setSenha(String senha) {
        cliente.setSenha(senha);
    }

    public String getEmail() {
        return cliente.getEmail();
    }

    public void setEmail(String email) {
        cliente.setEmail(email);
    }

    public String getLogin() {
        return cliente.getLogin();
    }

    public void setLogin(String login) {
        cliente.setLogin(login);
    }

    public String getSenha_atual() {
        return cliente.getSenha_atual();
    }

    public void setSenha_atual(String senha_atual) {
        cliente.setSenha_atual(senha_atual);
    }

    public String getOp() { return op; }

    public void setOp(String op) { this.op = op; }

    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }

    public String getSmsCode() { return smsCode; }

    public String getCpf() {
        return cliente.getCpf();
    }

    public void setCpf(String cpf) {
        cliente.setCpf(cpf);
    }

    /**
     * Non-static inner class, so it can only be created through an outer instance, as the cliente
     * field does. It is a plain holder with no checks on its values.
     */
    public class TratarPassageiroCliente{

        private String nome, telefone, email, senha, senha_atual, cpf;
        private String login;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSenha() {
            return senha;
        }

        public void setSenha(String senha) {
            this.senha = senha;
        }

        public String getTelefone() {
            return telefone;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        /**
         * Reads the field nome; setNome_razao below writes the same field.
         */
        public String getNome_razao() {
            return nome;
        }

        public void setNome_razao(String nome_razao) {
            this.nome = nome_razao;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getSenha_atual() {
            return senha_atual;
        }

        public void setSenha_atual(String senha_atual) {
            this.senha_atual = senha_atual;
        }

        public String getCpf() {
            return cpf;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }
    }
}
