/*
 * Uploads one local file to the file server in a single PUT request and records the outcome in a
 * TransferContext. initTransferContext must run before prepare, because prepare writes the length,
 * size and MD5 into the context it creates. prepare must succeed before uploadSingleFile, which
 * uses fileSize both as the Content-length header and as the limit on bytes streamed. For an
 * encrypted file, the size comes from CryptoProxy and the body is read through its wrapped stream,
 * so the announced length and the bytes sent both follow the wrapped form. On success the server's
 * JSON data replaces the context's file info; on failure the method returns false after logging
 * and reporting.
 */
package com.sankuai.xm.file.transfer.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.file.bean.FileInfoBean;
import com.sankuai.xm.file.bean.SdkServerResult;
import com.sankuai.xm.file.bean.TransferContext;
import com.sankuai.xm.file.proxy.RequestHelper;
import com.sankuai.xm.file.util.Encoder;
import com.sankuai.xm.file.util.FileLogUtil;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpManager;
import com.sankuai.xm.network.http.OutputStreamCallback;
import com.sankuai.xm.network.setting.HostManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonUploadTask extends AbstractCommonUploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by prepare: the plain file length, or the encrypted length when encrypted is true. Every
     * later size check, the Content-length header and the progress percentage depend on it.
     */
    public long fileSize;
    public String md5;
    public String filePath;
    public int ownerId;
    public String fileName;
    /**
     * Read once in the constructor from the path, so prepare and the write callback agree on
     * whether to use the encrypted length and the wrapped stream.
     */
    public boolean encrypted;

    /**
     * The superclass gets ownerId, with zeros for its other arguments. This class keeps its own
     * copy of ownerId for initTransferContext. When PatchProxy supports this constructor, the
     * dispatch runs instead and none of these fields are set here.
     */
    public CommonUploadTask(String path, String name, int ownerId) {
        super(0, ownerId, 0, 0);
        if (PatchProxy.isSupport(new Object[]{path, name, new Integer(ownerId)}, this, changeQuickRedirect, 4400915)) {
            PatchProxy.accessDispatch(new Object[]{path, name, new Integer(ownerId)}, this, changeQuickRedirect, 4400915);
        } else {
            filePath = path;
            this.ownerId = ownerId;
            fileName = name;
            encrypted = CryptoProxy.getInstance().isEncrypted(filePath);
        }
    }

    /**
     * Builds a fresh context whose length starts at 0. Any context from an earlier run is dropped,
     * so this must come before prepare fills it in.
     */
    @Override
    public void initTransferContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11960395)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11960395);
            return;
        }
        transferContext = new TransferContext();
        transferContext.setTaskType(9);
        transferContext.setTransferType(2);
        transferContext.setLocalPath(filePath);
        transferContext.setCurrentProgress(0);
        transferContext.setLastProgress(0);
        transferContext.setLength(0);
        transferContext.setState(3);
        transferContext.setOwnerId(ownerId);
    }

    /**
     * Checks the file in order: existence, length, then MD5. The first check that fails stops the
     * method with false, so later steps never run on a missing or empty file.
     */
    @Override
    public boolean prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4257955)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4257955);
        }

        if (!FileUtils.exists(filePath)) {
            notifyFailure(11011);
            FileLogUtil.error("%s::prepare => file not exist", "LogCommonUploadTask");
            return false;
        }

        // The plain length is read first and is overwritten when the file is encrypted. A -1 from
        // CryptoProxy ends prepare before the zero check.
        fileSize = FileUtils.getLength(filePath);
        if (encrypted) {
            fileSize = CryptoProxy.getInstance().getEncryptedLength(filePath, 1);
            if (fileSize == -1) {
                FileLogUtil.error("%s::prepare => failed in getting length of encrypted file", "LogCommonUploadTask");
                return false;
            }
        }
        transferContext.setLength(fileSize);
        // An empty file is rejected, which also keeps the percentage division in the upload loop
        // from dividing by zero.
        if (fileSize == 0) {
            setErrorCode(11012);
            notifyFailure(11012);
            FileLogUtil.error("%s::prepare => file size is 0 path=%s", "LogCommonUploadTask", filePath);
            return false;
        }

        long preMD5Time = System.currentTimeMillis();
        // The AtomicBoolean starts false and is never set here, so the hash runs to completion.
        // Its duration is saved in the statistics entry even when the result is empty.
        md5 = Encoder.md5(filePath, new AtomicBoolean(false));
        transferContext.getStatisticEntry().calculateMD5Time = System.currentTimeMillis() - preMD5Time;
        if (TextUtils.isEmpty(md5)) {
            setErrorCode(11014);
            notifyFailure(11014);
            FileLogUtil.error("%s::prepare => calculate md5 failed", "LogCommonUploadTask");
            return false;
        }
        FileLogUtil.info("%s::prepare => size: %d, md5: %s", "LogCommonUploadTask", fileSize, md5);

        // Size and MD5 go into the context's file info. That info is replaced with the server's
        // version once an upload succeeds.
        transferContext.getFileInfo().setSize(fileSize);
        transferContext.getFileInfo().setMd5(md5);
        return true;
    }

    /**
     * Sends the whole file in one PUT to the host from HostManager plus "/xs/file/v1". Both a
     * failed write and a body carrying a server error return false, as does any non-200/201 HTTP
     * code.
     */
    @Override
    public boolean uploadSingleFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10035559)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10035559);
        }
        String serverAddr = HostManager.getInstance().getSetting().getHost(false);
        String uploadUrl = serverAddr + "/xs/file/v1";
        String contentType = getContentType();
        HttpConnection connection = null;
        Map<String, String> headers = null;
        // One random id per attempt, sent as Request-Id and used as the key for every log and
        // report of this attempt.
        String uuid = UUID.randomUUID().toString();
        TrafficStatisticsContext.TrafficStatistics statistics = TrafficStatisticsContext.TrafficStatistics.obtain();
        String logErrInfo = "url:" + uploadUrl + " auth:" + RequestHelper.getAuth(headers) + " ";
        try {
            transferContext.getStatisticEntry().url = uploadUrl;
            connection = HttpManager.openConnection(uploadUrl);
            // Base headers get the content type and name, then the signed map is copied onto the
            // connection. Headers added after the loop are not part of the signature input.
            headers = RequestHelper.getHeaders(headers);
            headers.put("Content-Type", contentType);
            headers.put("name", fileName);
            headers = RequestHelper.signHeaders(uploadUrl, headers);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addHeader(entry.getKey(), entry.getValue());
            }
            connection.addHeader("Connection", "Keep-Alive");
            connection.addHeader("Content-length", String.valueOf(fileSize));
            connection.addHeader("Request-Id", uuid);
            connection.addHeader("name", fileName);
            connection.addHeader("secure", "false");
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setStreamingMode(0);

            statistics.setUrl(connection.getUrl()).setRequestHeaders(connection.getRequestHeaders()).setRequestSize(fileSize);
            // The anonymous callback cannot assign a local variable, so failures inside it are
            // passed back through this holder and checked once writeContent returns.
            final AtomicBoolean writeFailed = new AtomicBoolean(false);
            connection.writeContent(new OutputStreamCallback() {
                @Override
                public void writeFileContent(OutputStream outputStream) {
                    InputStream copyInputStream = null;
                    InputStream bufferedInputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        bufferedOutputStream = new BufferedOutputStream(outputStream);
                        copyInputStream = new BufferedInputStream(FileUtils.openInputStream(filePath));
                        bufferedInputStream = copyInputStream;
                        if (encrypted) {
                            // The buffered file stream is wrapped only for encrypted files. The
                            // finally block closes the wrapper, which may or may not be the same
                            // object as copyInputStream.
                            bufferedInputStream = CryptoProxy.getInstance().wrapInputStream(copyInputStream, 1);
                        }
                        byte[] buffer = new byte[1024];
                        long totalLen = 0L;
                        // Starting at -1 means the first chunk always reports progress, even when
                        // it rounds to 0 percent.
                        int step = -1;
                        int percent;
                        do {
                            int currentCopyNum = bufferedInputStream.read(buffer, 0, buffer.length);
                            if (currentCopyNum <= 0) {
                                break;
                            }
                            totalLen += currentCopyNum;
                            // never write more than the announced content length
                            if (totalLen > fileSize) {
                                // Cuts the last chunk so the total sent equals fileSize. For
                                // example, with fileSize 2500 and 1024-byte reads, the third read
                                // brings totalLen to 3072, so only 1024 - 572 = 452 bytes are
                                // written.
                                bufferedOutputStream.write(buffer, 0, currentCopyNum - (int) (totalLen - fileSize));
                            } else {
                                bufferedOutputStream.write(buffer, 0, currentCopyNum);
                            }

                            // For example, 1024 of 2500 bytes gives 100 * 1024 / 2500 = 40. The
                            // multiplication happens on a long before the division, and totalLen
                            // can exceed fileSize only on the trimmed last chunk.
                            percent = (int) (100 * totalLen / fileSize);
                            if (percent > step) {
                                onProgress(totalLen, fileSize);
                                // A line is logged only when a chunk lands exactly on a multiple
                                // of 20. With coarse chunks some of 20, 40 and so on are skipped.
                                if (percent % 20 == 0) {
                                    FileLogUtil.info("%s::uploadFile => percent: %d [task id: %d]", "LogCommonUploadTask",
                                            percent, transferContext.getTaskId());
                                }
                                step = percent;
                            }
                        } while (totalLen < fileSize);
                        bufferedOutputStream.flush();
                    } catch (Exception e) {
                        FileLogUtil.exception(uuid, e);
                        writeFailed.set(true);
                    } finally {
                        IOUtils.closeQuietly(bufferedInputStream);
                    }
                }
            });
            // Checked before the response code, so a partly written body is never treated as an
            // upload.
            if (writeFailed.get()) {
                FileLogUtil.error("%s::upload => write content failed", "LogCommonUploadTask");
                reportException(logErrInfo + "write content failed", uuid);
                return false;
            }

            int httpCode = connection.getResponseCode();
            transferContext.setHttpCode(httpCode);
            String response = readResponse(connection.getInputStream());
            // Traffic statistics are committed for every response that is read, whether the
            // outcome is a success or an error.
            statistics.setMsgType(102)
                    .setSampleRate(1.0f).setResponseHeaders(connection.getResponseHeaders())
                    .setResponseSize(response != null ? response.getBytes().length : 0L).commit();
            // An HTTP success still needs its JSON body checked. The server can report an error
            // inside a 200 or 201 response.
            if (httpCode == 200 || httpCode == 201) {
                SdkServerResult result = new SdkServerResult();
                result.deserializeJson(response);
                // The server's own result code, not the HTTP code, is reported and stored in the
                // context.
                if (result.hasError()) {
                    FileLogUtil.error("%s::upload => code: %d, message: %s", "LogCommonUploadTask", result.getResCode(),
                            result.getErrorMessage());
                    int errorCode = result.getResCode();
                    logErrInfo += "LogCommonUploadTask upload single file error error is " + result.getErrorMessage();
                    reportError(errorCode, logErrInfo, uuid);
                    transferContext.setServerResCode(errorCode);
                    return false;
                } else {
                    // The file info parsed from the response data replaces the size and MD5 that
                    // prepare stored.
                    FileInfoBean fileInfo = new FileInfoBean();
                    fileInfo.deserializeJson(result.getData());
                    transferContext.setFileInfo(fileInfo);
                    return true;
                }
            } else {
                FileLogUtil.error("%s::upload => httpCode: %d", "LogCommonUploadTask", httpCode);
                reportError(httpCode, logErrInfo + "http code:" + String.valueOf(httpCode), uuid);
                return false;
            }
        } catch (Exception e) {
            FileLogUtil.exception(uuid, e);
            reportException(logErrInfo + e.getMessage(), uuid);
            return false;
        } finally {
            // Disconnect errors are only logged, so they cannot replace the value already being
            // returned.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    FileLogUtil.warn("%s::close connection exception: %s", "LogCommonUploadTask", e.getMessage());
                }
            }
        }
    }

    /**
     * A public, overridable method that uniformly returns a generic binary type. It feeds the
     * Content-Type header, which is also part of the signed headers.
     */
    public String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7047308)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7047308);
        }
        return "application/octet-stream";
    }
}
