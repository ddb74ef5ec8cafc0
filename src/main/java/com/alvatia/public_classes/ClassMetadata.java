/*
 * Combines three inherited interfaces and adds name getters and an isInstance test.
 */
package com.alvatia.public_classes;

public interface ClassMetadata extends DeclarationContainer, AnnotatedElement, Classifier {
    String getQualifiedName();

    String getSimpleName();

    boolean isInstance(Object obj);
}
