/*
 * Presenter that connects the chat screen, reached through ChatAction, to the network layer: it
 * loads one page of messages, posts messages and uploads voice, image and video files. start must
 * run first, because it stores the sessionId and customerFlag that later list and post calls read,
 * and customerFlag 1 selects the "/rest/mobile/msg" endpoints while any other value selects
 * "/rest/mobile/servicecenter". Each request goes through NetManager.handle, and its answer comes
 * back as ChatAction callbacks: onSending before a send, then success or fail with the server
 * code, or -1 on a transport error. Voice and image uploads end in onFileSuccess with the server's
 * file info, while a video upload posts the message itself once UploadFileService reports success.
 */
package com.rennevia.aihealthysleep.im.presenter;

import android.content.Context;

import com.rennevia.aihealthysleep.im.ImService;
import com.rennevia.aihealthysleep.im.bean.ListInfoAll;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.im.bean.PhotoInfo;
import com.rennevia.aihealthysleep.im.presenter.operation.ChatAction;
import com.rennevia.aihealthysleep.main.FileDownload.UploadFileService;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One instance serves one screen, with its Context and ChatAction fixed at construction.
 */
public class ChatPresenter implements Observer {
    private Context mContext;
    private ChatAction maction;
    /**
     * PageNum and PageSize go unchanged into every list request, and this class never advances
     * them, so a caller that wants the next page sets PageNum before calling the list method
     * again.
     */
    public int PageNum = 1;
    public int PageSize = 10;

    /**
     * Both stay 0 until start sets them, so a post or list call made before start uses session 0
     * and the service-center endpoints.
     */
    private int sessionId = 0;
    private int customerFlag = 0;

    public ChatPresenter(Context context, ChatAction ChatActionl) {
        mContext = context;
        maction = ChatActionl;
    }

    /**
     * Example: start(7, 1) loads the general list, which sends paging only; start(7, 0) loads the
     * service-center list for session 7.
     */
    public void start(int id, int customerFlag) {
        sessionId = id;
        this.customerFlag = customerFlag;
        if (customerFlag == 1) {
            getMessageList();
        } else {
            getMessageImList();
        }
    }

    public void getMessageList() {
        ImService mService = NetManager.getInstence().getService(ImService.class);
        PagingInfo mPagingInfo = new PagingInfo();
        mPagingInfo.setPageNum(PageNum);
        mPagingInfo.setPageSize(PageSize);
        // The paging body carries no filter data, so the server chooses the scope.
        mPagingInfo.setData(null);
        // The path string goes to NetManager.handle alongside the call and comes back as the url
        // argument of the listener.
        NetManager.handle(mService.getMsgList(mPagingInfo), "/rest/mobile/msg/msgList", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                // Only code 0 reaches the screen; a non-zero code shows nothing and leaves the
                // list as it was.
                if (result.code == 0) {
                    // The payload is expected to be a single ListInfoAll, and its records are
                    // passed on as the page.
                    ListInfoAll mListInfoAll = (ListInfoAll) result.getSingleItem();
                    maction.showMessage(mListInfoAll.getRecords());
                }
            }

            public void onError(String url, String x) {
                ToastUtils.show(x);
            }
        });
    }

    public void getMessageImList() {
        ImService mService = NetManager.getInstence().getService(ImService.class);
        // The session id and customer flag saved by start go into the request, together with the
        // current paging values.
        NetManager.handle(mService.getMsgImList(sessionId,customerFlag,PageNum,PageSize), "/rest/mobile/servicecenter/msgList", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    ListInfoAll mListInfoAll = (ListInfoAll) result.getSingleItem();
                    maction.showMessage(mListInfoAll.getRecords());
                }
            }

            public void onError(String url, String x) {
                ToastUtils.show(x);
            }
        });
    }

    public void sendMessage(final Message message) {
        // onSending runs before the request so the screen can show the message as pending, and
        // both result branches later settle that same object.
        maction.onSending(message);
        ImService mService = NetManager.getInstence().getService(ImService.class);
        NetManager.handle(mService.sendMsg(message), "/rest/mobile/msg/postMsg", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    maction.onSendMessageSuccess(message);
                } else {
                    // The server's own non-zero code is passed on, while transport errors below
                    // use -1, so the screen can tell the two apart.
                    maction.onSendMessageFail(message, result.code);
                }
            }

            @Override
            public void onError(String url, String msg) {
                maction.onSendMessageFail(message, -1);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Same flow as sendMessage, but posted through the service-center endpoint.
     */
    public void sendImMessage(final Message message) {
        maction.onSending(message);
        ImService mService = NetManager.getInstence().getService(ImService.class);
        NetManager.handle(mService.sendImLMsg(message), "/rest/mobile/servicecenter/postMsg", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    maction.onSendMessageSuccess(message);
                } else {
                    maction.onSendMessageFail(message, result.code);
                }
            }

            @Override
            public void onError(String url, String msg) {
                maction.onSendMessageFail(message, -1);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Posts without calling onSending, for a message the screen already shows as pending, and
     * picks the endpoint by customerFlag just as start does.
     */
    public void sendFileMessageNotSending(final Message message) {
        ImService mService = NetManager.getInstence().getService(ImService.class);
        if (customerFlag == 1) {
            NetManager.handle(mService.sendMsg(message), "/rest/mobile/msg/postMsg", new ResultListener<Result<?>>() {
                @Override
                public void onResult(String url, Result<?> result) {
                    if (result.code == 0) {
                        maction.onSendMessageSuccess(message);
                    } else {
                        maction.onSendMessageFail(message, result.code);
                    }
                }

                @Override
                public void onError(String url, String msg) {
                    maction.onSendMessageFail(message, -1);
                    ToastUtils.show(msg);
                }
            });
        } else {
            NetManager.handle(mService.sendImLMsg(message), "/rest/mobile/servicecenter/postMsg", new ResultListener<Result<?>>() {
                @Override
                public void onResult(String url, Result<?> result) {
                    if (result.code == 0) {
                        maction.onSendMessageSuccess(message);
                    } else {
                        maction.onSendMessageFail(message, result.code);
                    }
                }

                @Override
                public void onError(String url, String msg) {
                    maction.onSendMessageFail(message, -1);
                    ToastUtils.show(msg);
                }
            });
        }

    }

    /**
     * 发送语音
     *
     * @param sourceFile
     */
    public void sendVoiceFile(File sourceFile, final int timelen, int recvUserId) {
        // The message first points at the local recording, so the pending bubble can play it
        // before the upload finishes.
        final Message message = new Message();
        message.setMessageType("AUDIO");
        message.setContent(sourceFile.getAbsolutePath());
        message.setTimeLen(timelen);
        message.setUserType("PERSON");
        FileUploadInfo fileInfo = new FileUploadInfo();
        fileInfo.setTimeLen(timelen);
        fileInfo.setFileType("AUDIO");
        fileInfo.setUrl(sourceFile.getAbsolutePath());
        message.setFile(fileInfo);
        // The recipient id is stored as the session id of the voice message.
        message.setSessionId(recvUserId);
        maction.onSending(message);
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        // The file is sent as a multipart part named "file", and the upload call names its kind,
        // here "AUDIO".
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), sourceFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", sourceFile.getName(), requestFile);
        NetManager.handle(mSleepSerice.fileUpload("AUDIO",body),"/rest/common/attach/upload",new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result != null && result.code == 0) {
                        FileUploadInfo info = (FileUploadInfo) result.getSingleItem();
                        // The duration is copied onto the server's file info so that it stays with
                        // the message after setFile swaps out the local info.
                        info.setTimeLen(timelen);
                        message.setFile(info);
                        // On success the message, now holding the server's file info, goes to
                        // onFileSuccess; this method posts no chat message itself.
                        maction.onFileSuccess(message);
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String msg) {
                maction.onSendMessageFail(message, -1);
                ToastUtils.show(msg);
            }
        });


    }

    /**
     * 发送图片文件
     *
     * @param sourceFile
     */
    public void sendImageFile(File sourceFile) {
        // Unlike voice, the image message gets no file info until the upload returns, so the
        // pending message holds only the local path.
        final Message message = new Message();
        message.setMessageType("IMAGE");
        message.setContent(sourceFile.getAbsolutePath());
        maction.onSending(message);
        SleepSerice mSleepSerice = NetManager.getInstence().getService(SleepSerice.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), sourceFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", sourceFile.getName(), requestFile);
        NetManager.handle(mSleepSerice.fileUpload("IMAGE",body),"/rest/common/attach/upload",new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result != null && result.code == 0) {
                    FileUploadInfo info = (FileUploadInfo) result.getSingleItem();
                    message.setFile(info);
                    maction.onFileSuccess(message);
                } else {
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String msg) {
                maction.onSendMessageFail(message, -1);
                ToastUtils.show(msg);
            }
        });
    }


    public void sendUpdateFile(final PhotoInfo minfo, File siurce, int recvUserId) {
        final Message message = new Message();
        message.setMessageType("VIDEO");
        // The duration is minfo.time divided by 1000 and truncated, for example 12999 becomes 12.
        message.setTimeLen((int) (minfo.time / 1000L));
        message.setContent(minfo.Path);
        message.setRecvUserId(recvUserId);
        FileUploadInfo fileInfo = new FileUploadInfo();
        fileInfo.setTimeLen((int) (minfo.time / 1000L));
        fileInfo.setFileType("VIDEO");
        fileInfo.setUrl(minfo.Path);
        message.setFile(fileInfo);
        maction.onSending(message);
        // The callback is registered before startUpload, so the upload's result has somewhere to
        // go.
        UploadFileService.setUploadFileCallBack(new UploadFileService.UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(FileUploadInfo info) {
                // The duration is set again on the returned info, because setFile below replaces
                // the local info that carried it.
                info.setTimeLen((int) (minfo.time / 1000L));
                message.setFile(info);
                // onSending has already run for this message, so the variant that skips it is used
                // to post the uploaded video.
                sendFileMessageNotSending(message);

            }

            @Override
            public void FailureResultCallBack(String mess) {
                // Upload failure reports -1 with no toast, unlike the network error paths.
                maction.onSendMessageFail(message, -1);
            }
        });
        UploadFileService.startUpload(mContext, minfo.Path);
    }

    @Override
    public void update(Observable observable, Object o) {
    }
}
