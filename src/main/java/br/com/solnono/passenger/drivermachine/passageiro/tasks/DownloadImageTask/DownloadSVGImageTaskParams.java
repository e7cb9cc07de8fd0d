/*
 * Carries the source URL and an optional width, height and fill color for DownloadSVGImageTask.
 * The shorter constructors pass null for whatever they omit, and null means no override. The task
 * reads these package-private fields directly.
 */
package br.com.solnono.passenger.drivermachine.passageiro.tasks.DownloadImageTask;

public class DownloadSVGImageTaskParams {
    String url;
    Integer width;
    Integer height;
    Integer color;

    public DownloadSVGImageTaskParams(String url, Integer width, Integer height, Integer color) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.color = color;
    }
    public DownloadSVGImageTaskParams(String url, Integer width, Integer height) {
        this(url, width, height, null);
    }

    DownloadSVGImageTaskParams(String url) {
        this(url, null, null, null);
    }
}
