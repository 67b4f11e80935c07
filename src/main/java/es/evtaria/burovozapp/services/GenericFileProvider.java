package es.evtaria.burovozapp.services;

import androidx.core.content.FileProvider;

/**
 * Declares no members. All behaviour comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
