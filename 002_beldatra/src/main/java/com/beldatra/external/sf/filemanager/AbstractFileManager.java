/*
 * Supplies the convenience overloads of FileManager so that concrete subclasses need only
 * implement the Progress-taking transfer methods and the rest of the interface. Each blocking
 * upload or download without a Progress forwards to its Progress-taking twin with null. Each async
 * variant wraps the matching blocking call in a Callable on a new one-thread executor and returns
 * its Future. Calling get on that Future yields the ErrorCode integer, or an ExecutionException if
 * the blocking call threw. No thread pool is kept between calls.
 */
package com.beldatra.external.sf.filemanager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AbstractFileManager implements FileManager {
	@Override
	public int download(final String remotefile, final String localfile) {
		// The cast is required: a bare null would match both download(String, String, Progress)
		// and download(String, String, String[]), and the compiler would reject the call as
		// ambiguous.
		return download(remotefile, localfile, (Progress) null);
	}

	@Override
	public int download(final String remotedir, final String localdir,
			final boolean recursive) {
		return download(remotedir, localdir, recursive, (Progress) null);
	}

	@Override
	public int download(final String localPath,final String root, String[] remoteFiles) {
		// Passes null as the progress, so the subclass's multi-file download runs with nothing to
		// report progress to.
		return download(localPath,root, remoteFiles, (Progress) null);
	}
	
	@Override
	public int upload(final String root,String[] localFiles,String remotePath) {
		// The cast makes it explicit that the root, file list and target go to the four-argument
		// upload that takes a Progress.
		return upload(root, localFiles,remotePath, (Progress) null);
	}		

	@Override
	public int upload(final String localfile, final String remotefile) {
		return upload(localfile, remotefile, (Progress) null);
	}

	@Override
	public int upload(final String localdir, final String remotedir,final boolean recursive) {
		return upload(localdir, remotedir,recursive, (Progress) null);
	}

	// asynchronous variants, each runs on its own single-thread executor
	@Override
	public Future<Integer> downloadAsync(final String remotefile,
			final String localfile) {
		// A fresh executor is created per call, so concurrent async transfers each get their own
		// thread and never queue behind one another.
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// Runs on the worker thread and goes through the null-progress overload, so the
				// transfer itself happens off the caller's thread.
				return download(remotefile, localfile);
			}

		});
		// shutdown does not cancel the task already submitted; it lets that task finish and then
		// lets the single thread end, so no idle thread is left behind.
		e.shutdown();
		return result;
	}

	@Override
	public Future<Integer> downloadAsync(final String remotedir,
			final String localdir, final boolean recursive) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return download(remotedir, localdir, recursive);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> downloadAsync(final String remotefile,
			final String localfile,final Progress progress){
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// The given progress is updated from this worker thread, so a Progress
				// implementation must tolerate calls from outside the UI thread.
				return download(remotefile, localfile,progress);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> downloadAsync(final String remotedir,
			final String localdir, final boolean recursive,final Progress progress){
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return download(remotedir, localdir, recursive,progress);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> downloadAsync(final String localPath,final String root,
			final  String[] remoteFiles) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// The remoteFiles array is captured by reference, so changing it before the task
				// runs changes what gets downloaded.
				return download(localPath,root,remoteFiles);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> downloadAsync(final String localPath,final String root,
			final  String[] remoteFiles,final Progress progress) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return download(localPath,root,remoteFiles,progress);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> uploadAsync(final String localfile,
			final String remotefile) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(localfile, remotefile);
			}

		});
		e.shutdown();
		return result;
	}

	@Override
	public Future<Integer> uploadAsync(final String localdir,
			final String remotedir,final boolean recursive) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(localdir, remotedir,recursive);
			}

		});
		e.shutdown();
		return result;
	}

	@Override
	public Future<Integer> uploadAsync(final String localfile,
			final String remotefile,final Progress progress) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(localfile, remotefile,progress);
			}

		});
		e.shutdown();
		return result;
	}

	@Override
	public Future<Integer> uploadAsync(final String localdir,
			final String remotedir,final boolean recursive,final Progress progress) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(localdir, remotedir,recursive,progress);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> uploadAsync(final String root,final String[] localFiles,final String remotePath) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(root,localFiles,remotePath);
			}

		});
		e.shutdown();
		return result;
	}
	
	@Override
	public Future<Integer> uploadAsync(final String root,final String[] localFiles,final String remotePath,final Progress progress) {
		ExecutorService e = Executors.newFixedThreadPool(1);
		Future<Integer> result = e.submit(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				return upload(root,localFiles,remotePath,progress);
			}

		});
		e.shutdown();
		return result;
	}

}
