/*
 * Holds a list of saved addresses in `response` and keeps a separate static array that every
 * instance shares. Java serialization drops the request ids because they are transient.
 * EnderecoJson is the per-address record. It is filled either by normalizarEnderecoPlaces, which
 * splits a comma-separated string by part count, or by preencherFromEnderecoObj, which copies from
 * an EnderecoObj. Its display getters build "street - neighbourhood[, city - UF]" text. They
 * prefer the flat nome_cidade/nome_uf fields over the nested Cidade/UF holders.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.EnderecoUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class ListaEnderecosObj extends DefaultObj{

	private static final long serialVersionUID = -791962282054831955L;
	
	/**
	 * Both ids are transient, so Java serialization of this object leaves them out while response
	 * is kept.
	 */
	private transient String user_id;
	private transient String cliente_id;
	
	private EnderecoJson[] response;
	
	/**
	 * This array is shared by every instance, and null means nothing has been stored yet. Inside
	 * this class only setStaticResponse assigns it.
	 */
	private static EnderecoJson[] staticResponse = null;
	
	/**
	 * When the cache is null, this calls EnderecoUtil.setMeusEnderecos and returns a new empty
	 * array instead of null. A first call therefore yields zero addresses, and callers can loop
	 * without a null check. This method never assigns the cache itself.
	 */
	public static EnderecoJson[] getStaticResponse(Context ctx){
		if(staticResponse == null){
			EnderecoUtil.setMeusEnderecos(ctx);
			return new EnderecoJson[0];
		}
		
		return staticResponse;
	}	
	public static void setStaticResponse(EnderecoJson[] sr){
		staticResponse = sr;
	}
	
	public ListaEnderecosObj(String userId, String clienteId){
		this.user_id = userId;
		this.cliente_id = clienteId;
	}
	
	public ListaEnderecosObj(){}
	
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}
	
	
	public EnderecoJson[] getResponse() {
		return response;
	}
	public void setResponse(EnderecoJson[] response) {
		this.response = response;
	}

	public static class EnderecoJson implements Serializable{

		private static final long serialVersionUID = 5833458587578808086L;

		private String id;
		private String cliente_id;
		private String apelido;
		private String endereco;
		private String complemento;
		private String cep;
		private String bairro;
		private String pais;
		private Double lat;
		private Double lng;
		private Cidade cidade;
		/**
		 * This is a primitive, so it reads 0.0 until something sets it.
		 */
		private double distancia;
		private String placeId;
		
		/**
		 * These flat names are an alternative to the nested cidade. getEnderecoMaiorParaVisualizar
		 * uses them whenever nome_cidade is not empty.
		 */
		private String nome_cidade;
		private String nome_uf;

		public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public double getDistancia() {
			return distancia;
		}
		public void setDistancia(double distancia) {
			this.distancia = distancia;
		}
		public String getCliente_id() {
			return cliente_id;
		}
		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}
		/**
		 * A nickname that Util.ehVazio treats as empty comes back as null, so callers only need to
		 * test for null.
		 */
		public String getApelido() {
			
			if(Util.ehVazio(apelido)){
				return null;
			}
			return apelido;
		}
		public void setApelido(String apelido) {
			this.apelido = apelido;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getEndereco() {
			return endereco;
		}
		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}
		public String getComplemento() {
			return complemento;
		}
		public void setComplemento(String complemento) {
			this.complemento = complemento;
		}
		/**
		 * Every read passes the stored value through Util.apenasAlfanumericos, so the result can
		 * differ from what setCep stored.
		 */
		public String getCep() {
			return Util.apenasAlfanumericos(cep);
		}
		public void setCep(String cep) {
			this.cep = cep;
		}
		public String getBairro() {
			return bairro;
		}
		public void setBairro(String bairro) {
			this.bairro = bairro;
		}
		public String getPais() {
			return pais;
		}
		public void setPais(String pais) {
			this.pais = pais;
		}
		public Double getLat() {
			return lat;
		}
		public void setLat(Double lat) {
			this.lat = lat;
		}
		public Double getLng() {
			return lng;
		}
		public void setLng(Double lng) {
			this.lng = lng;
		}
		public Cidade getCidade() {
			return cidade;
		}
		public void setCidade(Cidade cidade) {
			this.cidade = cidade;
		}
		
		
		/**
		 * The string is parsed by its number of comma parts, and only the fields a case reaches
		 * are overwritten. Empty input, counts outside 3 to 6, or 4 parts whose first comma is at
		 * index 3 or later change nothing. Reassigning endereco below changes this parameter, not
		 * the field of the same name. Errors inside the try blocks are swallowed, so earlier
		 * assignments stay: a city part with no '-' leaves street and neighbourhood set but city
		 * unchanged.
		 */
		public void normalizarEnderecoPlaces(String endereco){
		
			if(Util.ehVazio(endereco)){
				return;
			}
			// String.split drops trailing empty strings, so "a,b," counts as two parts.
			String endereco_virg[] = endereco.split(",");
			
			// With six parts, cutting through the first comma leaves exactly five, and the next
			// branch handles them.
			if(endereco_virg.length==6){
				endereco = endereco.substring(endereco.indexOf(",")+1);
				endereco_virg = endereco.split(",");
			}
			// For example, "Rua A, 10 - Centro, Cidade - SP, 01000-000, Brasil" gives street "Rua
			// A, 10", which is the text before the first '-' of the whole string. The
			// neighbourhood is "Centro", the last '-' piece of part 1. Part 2 gives city "Cidade"
			// and UF "SP", part 3 the postal code "01000-000", and part 4 the country "Brasil".
			if(endereco_virg.length==5){
				try{
					String rua[] = endereco.split("-");
					
					setEndereco(rua[0].trim());
					
					String bairro[] = endereco_virg[1].split("-");
					
					setBairro(bairro[bairro.length-1].trim());
					
					String cidade_uf[] = endereco_virg[2].split("-");
					
					Cidade cid = new Cidade();
					
					cid.setNome_cidade(cidade_uf[0].trim());
					
					UF uf = new UF();
					uf.setSigla(cidade_uf[1].trim());
					
					cid.setUf(uf);
					
					setCidade(cid);
					
					setCep(endereco_virg[3].trim());
					
					setPais(endereco_virg[4].trim());
					
				}catch(Exception e){}
			}else if(endereco_virg.length==4){
				
				
				// A first comma at index 0 to 2, as in "12, Rua B, Cidade, Brasil", marks a short
				// leading segment. It is dropped so the three remaining parts reach the check
				// below.
				if(endereco.indexOf(",")<3){
					endereco = endereco.substring(endereco.indexOf(",")+1).trim();
					endereco_virg = endereco.split(",");
				}
				
			}
			
			if(endereco_virg.length==3){
				try{		
					
					// A part 1 of nine characters with '-' at index 5, such as "01000-000", is
					// read as a postal code. Part 0 is then "city - UF" and part 2 the country,
					// and street and neighbourhood are left as they were.
					if(endereco_virg[1].trim().length()==9 && endereco_virg[1].trim().indexOf("-")==5){
						String cidade_uf[] = endereco_virg[0].split("-");
						
						Cidade cid = new Cidade();
						
						cid.setNome_cidade(cidade_uf[0].trim());
						
						UF uf = new UF();
						uf.setSigla(cidade_uf[1].trim());
						
						cid.setUf(uf);
						
						setCidade(cid);
						
						setCep(endereco_virg[1].trim());
						
						setPais(endereco_virg[2].trim());
					}else{
					
						// Otherwise the street is the whole string before its first '-', the
						// neighbourhood is the last '-' piece of part 1, and part 2 is a city with
						// no UF.
						String rua[] = endereco.split("-");
						
						setEndereco(rua[0].trim());
						
						String bairro[] = endereco_virg[1].split("-");
						
						setBairro(bairro[bairro.length-1].trim());
						
						Cidade cid = new Cidade();
						
						cid.setNome_cidade(endereco_virg[2].trim());
						
						setCidade(cid);
					}
					
				}catch(Exception e){}
			}
		}
		
		
		/**
		 * New Cidade and UF objects always replace the current ones. id, cliente_id, placeId,
		 * distancia and nome_cidade/nome_uf are not copied. Any exception, for example a null
		 * endObj failing at the first getter, is logged through CrashUtil, and the setters after
		 * it are skipped.
		 */
		public void preencherFromEnderecoObj(EnderecoObj endObj){
			try{		
			
				setCep(endObj.getCep());
				setBairro(endObj.getBairro());
				Cidade cid = new Cidade();
				cid.setNome_cidade(endObj.getCidade());
				UF uf = new UF();
				uf.setSigla(endObj.getUf());
				cid.setUf(uf);
				setCidade(cid);
				setLng(endObj.getLng());
				setLat(endObj.getLat());
				setApelido(endObj.getApelido());
				setComplemento(endObj.getComplemento());
				setEndereco(endObj.getEndereco());
				setPais(endObj.getPais());
				
			}catch(Exception e){
				CrashUtil.logException(e);
			}
				
		}
		
		
		/**
		 * This is plain concatenation, so a null street or neighbourhood appears as the text
		 * "null".
		 */
		public String getEnderecoParaVisualizar(){
			
			return getEndereco()+" - "+getBairro();
			
		}
		
		/**
		 * A null Cidade or UF in the second branch throws, and the catch falls back to the short
		 * street - neighbourhood form. In the first branch a null nome_uf is printed as "null".
		 */
		public String getEnderecoMaiorParaVisualizar(){
			try{
			
				if(!Util.ehVazio(getNomeCidade())){
					return getEndereco()+" - "+getBairro()+", "+this.getNomeCidade()+" - "+this.getNomeUf();
				}else{
					return getEndereco()+" - "+getBairro()+", "+this.getCidade().getNome_cidade()+" - "+this.getCidade().getUf().getSigla();
				}
				
			}catch(Exception e){
				return getEnderecoParaVisualizar();
			}
			
		}
		public String getNomeCidade() {
			return nome_cidade;
		}


		public void setNomeCidade(String nomeCidade) {
			this.nome_cidade = nomeCidade;
		}
		
		public void setNomeUf(String uf) {
			this.nome_uf = uf;
		}
		
		public String getNomeUf() {
			return this.nome_uf;
		}
	}
	
	public static class UF implements Serializable{

		private static final long serialVersionUID = 2322416639635123335L;
		
		private String id;
		private String sigla;
		private String nome;
		private String fuso_horario;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getSigla() {
			return sigla;
		}
		public void setSigla(String sigla) {
			this.sigla = sigla;
		}
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public String getFuso_horario() {
			return fuso_horario;
		}
		public void setFuso_horario(String fuso_horario) {
			this.fuso_horario = fuso_horario;
		}
		
	}
	
	public static class Cidade implements Serializable{
		private static final long serialVersionUID = -9003466043981939099L;
		private String id;
		private String nome_cidade;
		private UF uf;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getNome_cidade() {
			return nome_cidade;
		}
		public void setNome_cidade(String nome_cidade) {
			this.nome_cidade = nome_cidade;
		}
		public UF getUf() {
			return uf;
		}
		public void setUf(UF uf) {
			this.uf = uf;
		}
		
	}

}
