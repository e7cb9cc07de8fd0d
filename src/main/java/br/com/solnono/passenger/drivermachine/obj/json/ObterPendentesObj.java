/*
 * Carries the pending-items query for one client and its reply. The caller sets cliente_id, and
 * response holds whether the NPS prompt should show, plus an AppReview with its own mostrar flag
 * and etapa. The nested classes are static, so they can be built without an outer instance.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class ObterPendentesObj extends DefaultObj {
    /**
     * transient keeps the id out of default Java serialization of this object, so a copy rebuilt
     * that way has it null until set again.
     */
    private transient String cliente_id;
    private ObterPendentesJson response;

    public static class ObterPendentesJson {
        private AppReview appReview;
        /**
         * Primitive, so it reads false until set and is never null.
         */
        private boolean nps_mostrar;

        public static class AppReview {
            private String etapa;

            public boolean isMostrar() {
                return mostrar;
            }

            public void setMostrar(boolean mostrar) {
                this.mostrar = mostrar;
            }

            private boolean mostrar;

            public String getEtapa() {
                return etapa;
            }

            public void setEtapa(String etapa) {
                this.etapa = etapa;
            }
        }

        public AppReview getAppReview() {
            return appReview;
        }

        public void setAppReview(AppReview appReview) {
            this.appReview = appReview;
        }

        public boolean isNps_mostrar() {
            return nps_mostrar;
        }

        public void setNps_mostrar(boolean nps_mostrar) {
            this.nps_mostrar = nps_mostrar;
        }
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public ObterPendentesJson getResponse() {
        return response;
    }

    public void setResponse(ObterPendentesJson response) {
        this.response = response;
    }


}
