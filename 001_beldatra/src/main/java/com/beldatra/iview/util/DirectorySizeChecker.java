package com.beldatra.iview.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 *
 * Utility class to check the directory size.
 * If directory size exceeds the given limit (Trace folder default size) delete oldest trace file
 */
public class DirectorySizeChecker {

	/***
	 * This utility method checks the directory size.
	 * 
	 * @param path Stand for path;
	 * @param maxSize Stand for MaxSize;
	 * @param filesToDeleteNo Stand for fileToDeleteNo;
	 * @param filefilter Stand for filefilter;
	 * @return This method return a boolean value;
	 */
	@SuppressWarnings("null")
	public static  boolean  checker(final String  path, final int maxSize, final int filesToDeleteNo, 
			final  FileFilter filefilter) {
		// The work runs on a new thread. The true result only means the thread was started, not
		// that anything was deleted.
		final Runnable requestProcessor = new Runnable() {

			public void run() {
				final double bytesToMegs = (1024.0 * 1024.0);
				final  File folder = CommonUtil.getAbsoluteFile(path);

				//if directory not exists
				if (!folder.exists() || !folder.isDirectory()) {
					return;
				}

				double folderSize = 0.0;
				final  File[] files = folder.listFiles();

				// Only plain files directly inside the folder count toward the size. Subfolders
				// and their contents are ignored.
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						folderSize += files[i].length();
					}
				}

				//sums up the folder size in a mega bytes
				folderSize /= bytesToMegs;

				//comparison with maximum folder size
				if (maxSize > folderSize) {
					return;
				}
				// Deletion starts once the size reaches maxSize MB. For example, five 2 MiB files
				// give 10.0, so maxSize 10 already triggers it. The filter picks the candidates,
				// but the size above counts every file.
				final File[] fileToDelete = folder.listFiles(filefilter);

				//if no file to delete
				if (0 == fileToDelete.length) { 
					return;
				}
				
				int noOfFilesToDelete = filesToDeleteNo;
				
				// Sorted ascending by lastModified, so the loop below removes the oldest matching
				// files first. A zero or negative filesToDeleteNo deletes none.
				sortOnModifiedTime(fileToDelete);
				
				// in case deleted files are more than available files for delete
				if (noOfFilesToDelete > fileToDelete.length) { 
					noOfFilesToDelete = fileToDelete.length;
				}

				for (int i = 0; i < noOfFilesToDelete; i++) {

					if (fileToDelete[i].exists()) {
						System.out.println("Delete trace file: " +  fileToDelete[i].getName());
						fileToDelete[i].delete();
					}
				}				  		 
				
			 
			}
		};
		new Thread(requestProcessor).start();
		return true;
	}

	/**
	 * Sorts in place, oldest first, so callers can rely on index 0 being the oldest file.
	 */
	private static void sortOnModifiedTime(final File[] fileToDelete) {
		Arrays.sort(fileToDelete,new Comparator<File>(){

			public int compare(final File o1, final File o2) {
				return Long.compare(o1.lastModified(), o2.lastModified());
			} });
	}
 	
	/**
	 * Removes the oldest archives on a separate thread. Returning true only means the thread was
	 * started.
	 */
	private static boolean checkAndRemoveZipFiles(final File logFolder) {

		final Runnable requestProcessor = new Runnable() {

			public  void run() {
				 
				final FilenameFilter filenameFilterZipZip = new FilenameFilter() {
 					public boolean accept(final File dir, final String name) {
 						return	name.endsWith("_iview.zip");
 					}
 				};
 				
				final File[] files = logFolder.listFiles(filenameFilterZipZip);
				
				// Pruning starts when the count reaches the maximum. With a maximum of 5, five
				// archives already trigger it.
				if(DebugTracer.getMaxNoOfZipFiles() > files.length) {
 					return;
 				}
				
				sortOnModifiedTime(files);				

				final int totalZipFileDelete = Math.min(files.length, DebugTracer.getTotalNoOfZipFileToRemove());
				sortOnModifiedTime(files);
				final int length = totalZipFileDelete;
				
				for (int j = 0; j < length; j++) {

					if (files[j].exists()) {
						System.out.println("Deleted zip file: " + files[j].getName());
						files[j].delete();
					}
				}
			}};
			new Thread(requestProcessor).start(); 

			return true;
	}
	/**
	 * This method creates a zip file for the old trace files.
	 * 
	 * @param zipFileName Stand for zipFileName;
	 * @param filesToZip Stand for filesToZip;
	 * @param dir Stand for dir;
	 */
	private static void archiveOldTraceFiles(final String zipFileName, final ArrayList filesToZip, final File dir) {
		System.out.println(
				"zip file will be created in: file "  + (dir.getName() + File.separator + zipFileName));

		final int BUFFER = 1024;
		final byte[] data = new byte[BUFFER];

		FileOutputStream dest = null;
		ZipOutputStream out = null; 
		FileInputStream fi = null;
		BufferedInputStream  origin = null;
		File entry = null;
		
		File[] zippedFile = null;
		
		try {
			// An existing archive with the same name is overwritten.
			dest = new FileOutputStream(new File( dir,zipFileName));
			out = new ZipOutputStream(new BufferedOutputStream(dest));

			final int count = filesToZip.size();
			zippedFile = new File[count];
			for (int j = 0; j < count; j++) { 
				
				entry = (File) filesToZip.get(j);
 
				fi = new FileInputStream(entry.getAbsoluteFile());

				origin = new BufferedInputStream(fi);

				final ZipEntry entry2 = new ZipEntry(entry.getName());
 				out.putNextEntry(entry2);
				int byteCount = origin.read(data);
				while (byteCount > 0) {
					out.write(data, 0, byteCount);
					byteCount = origin.read(data);
 				}

				fi.close();
				origin.close();

				out.closeEntry(); 
				// A file is recorded only after its entry is closed. Only recorded files are
				// deleted in the finally block.
				zippedFile[j] = entry; 
			}

			 
		} catch (IOException e) {
			 
			DebugTracer.trace("The zip file is not created.");
			zippedFile = null;
			return;
		} finally {

			// Delete the files that were added to the archive
		 
	 		if (null != out)
				try {
					out.close(); 
				} catch (IOException e) {
					DebugTracer.trace(e); 
				}
			 
			if (null != dest)
				try {
					dest.close();
				} catch (IOException e) {
					 
				}
			 
			if (null != fi)
				try {
					fi.close();
				} catch (IOException e) {
					DebugTracer.trace(e); 
				}
			if (null != origin)
				try {
					origin.close();
				} catch (IOException e) {
					DebugTracer.trace(e); 
				}
			
			// This runs on every exit; after a failed archive the catch block has cleared zippedFile,
			// so no original is deleted.
			if (null != zippedFile) {
				for (File zippedFileEntry : zippedFile) {
					if (null != zippedFileEntry) {
						zippedFileEntry.getAbsoluteFile().delete();
					}
				}
			}
			
		}
 
	}
	
	/**
	 * Zips the oldest trace files on a background thread named CreateZipThread. True only means
	 * the thread was started.
	 */
	protected static boolean zipFileAndDleteZipFie(final String traceFileName, final File logFolder) {

		final Thread thread = new Thread(new Runnable() {

			public void run() {

				final FilenameFilter filenameFilter = new FilenameFilter() {

					public boolean accept(final File dir, final String name) {
						// The .zip check keeps earlier archives from being zipped again.
						return name.startsWith(traceFileName) && false == name.endsWith(".zip");
					} 
				};
				
				final File[] files = logFolder.listFiles(filenameFilter);
				final int totalNoOfFileToZip = DebugTracer.getTotalNoOfFileToZip();
 		
				if(totalNoOfFileToZip > files.length) {
 					return;
				}		 
				
				sortOnModifiedTime(files);
				
				final ArrayList filesToZip = new ArrayList();
				for (final File file : files) {

					// A file is taken only if renaming it onto its own path succeeds. Files where
					// that fails are skipped and the next oldest is tried.
					if(file.isFile() && file.renameTo(file) ) {
 						filesToZip.add(file);
					}
					if (filesToZip.size() >= totalNoOfFileToZip) {
						break; 
					}
				}				 
				
				// create the archive only when enough files are available
				if(totalNoOfFileToZip > filesToZip.size()) {
					return;
				}			
				
				final File[] f = (File[]) filesToZip.toArray(new File[filesToZip.size()]);	
				final ArrayList zipFileList = new ArrayList(totalNoOfFileToZip);			
							
				for(int i=0;i<totalNoOfFileToZip;i++){
					zipFileList.add(f[i]);
				}

				// The archive is named after the newest of the zipped files. If trace_3.log is
				// last, the archive becomes trace_3_iview.zip. A name without a dot just gets the
				// suffix.
				StringBuffer zipFileName = new StringBuffer(f[totalNoOfFileToZip -1].getName());
				final int pos = zipFileName.lastIndexOf(".");
				if( pos > -1 ) {
					zipFileName = new StringBuffer(zipFileName.substring(0, pos));
 				}
				zipFileName.append("_iview.zip");
 							
				// Pruning starts on its own thread and runs concurrently with the archiving below.
				if(DebugTracer.getTotalNoOfZipFileToRemove() > 0  ) {
					checkAndRemoveZipFiles(logFolder);
				}
				
				archiveOldTraceFiles(zipFileName.toString(), zipFileList, logFolder);		
			
			}});
		 
		thread.setName("CreateZipThread");
		thread.start(); 
		
		return true;
	}
	
}
