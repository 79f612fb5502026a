// Stands in for the Tencent COS SDK's upload task: its result carries where the file now is.
package com.tencent.cos.xml.transfer;

public class COSXMLUploadTask {
    public static class COSXMLUploadTaskResult {
        public String accessUrl;

        public COSXMLUploadTaskResult(String accessUrl) {
            this.accessUrl = accessUrl;
        }
    }
}
