package Web;

public interface IDownloadObserver {

	/** Called on the Swing thread when the facade's queue has run dry. */
	void OnDownloadsFinished();
}
