package Commands;

/** One download job that DownloadDataFacade runs off the Swing thread. */
public interface ICommand {

	void execute() throws Exception;
}
