package com.cytato;

import com.cytato.document.Document;

/** The host of a class's documents: a Document that also keeps the documents of each type. */
public interface DocumentView extends Document {
    void registerDocument(int documentType, Document document);

    void unRegisterDocument(int documentType);

    void unRegisterDocument(Document document);

    void destroy();
}
