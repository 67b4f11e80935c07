package es.evtaria.burovozapp.services;

import unnamed.tf;

/**
 * Declares no members. All behaviour comes from tf.
 */
public class GenericFileProvider extends tf {
}
