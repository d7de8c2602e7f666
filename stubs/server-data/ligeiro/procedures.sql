-- The stored procedures of the LIGEIRO server stand-in, each as parameterized SQL over the tables of
-- schema.sql. ?n is the n-th argument in the order the DAOs pass them; the rows of the last SELECT
-- are the procedure's answer.

-- SP_WS_SELECT_CADASTRO
SELECT cod_cadastro, txt_senha FROM cadastro WHERE cod_cadastro = ?1;

-- SP_WS_GRAVA_CADASTRO
UPDATE cadastro SET nom_completo = ?2, num_cpf = ?3, nom_primeiro = ?5, num_ratr = ?6, id_imei = ?7, txt_marca_modelo = ?8,
  num_ano_modelo = ?9, cod_placa = ?10, num_tel_vtr = ?11, txt_email = ?12, ind_cartao = ?13, ind_debito = ?14,
  ind_utilitario = ?15 WHERE cod_cadastro = ?1;
INSERT INTO cadastro (nom_completo, num_cpf, nom_primeiro, num_ratr, id_imei, txt_marca_modelo, num_ano_modelo, cod_placa,
  num_tel_vtr, txt_email, ind_cartao, ind_debito, ind_utilitario)
  SELECT ?2, ?3, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15 WHERE NOT EXISTS (SELECT 1 FROM cadastro WHERE cod_cadastro = ?1);
SELECT cod_cadastro, txt_senha FROM cadastro WHERE cod_cadastro = (SELECT COALESCE(MAX(CASE WHEN cod_cadastro = ?1
  THEN cod_cadastro END), MAX(cod_cadastro)) FROM cadastro WHERE cod_cadastro = ?1 OR num_cpf = ?3);

-- SP_WS_SELECT_VTR_LOGIN1
UPDATE vtr SET id_imei = ?2 WHERE txt_senha = ?1;
SELECT CASE WHEN ?3 < k.num_versao_min THEN 2 WHEN v.cod_vtr IS NULL OR v.ind_bloqueio THEN 0 ELSE 1 END cod_resp,
  CASE WHEN ?3 < k.num_versao_min THEN 'Versão ' || CAST(?4 AS VARCHAR) || ' desatualizada. Baixe a nova versão.'
       WHEN v.cod_vtr IS NULL THEN 'Senha inválida.' WHEN v.ind_bloqueio THEN 'PDA bloqueado. Procure a sede.' END txt_erro,
  k.cod_cooperativa, v.cod_vtr, v.nom_primeiro, v.ind_prestador, v.ind_parceiro,
  (SELECT MAX(o.cod_os) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 2 AND 5) cod_os,
  (SELECT MAX(o.num_ano) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 2 AND 5) num_ano,
  v.dt_termo_resp, v.txt_obs_ced, k.txt_foto_url || 'vtr_' || v.cod_vtr || '.jpg' txt_foto, v.txt_promocao,
  v.txt_sub_promocao1, v.txt_sub_promocao2, v.tx_promocao1, v.tx_promocao2
  FROM cooperativa k LEFT JOIN vtr v ON v.txt_senha = ?1 AND v.cod_cooperativa = k.cod_cooperativa
  WHERE k.cod_cooperativa = 1;

-- SP_WS_SELECT_AREA
SELECT cod_area, nom_area, txt_cor FROM area WHERE ?1 = -1 OR cod_area = ?1 ORDER BY nom_area;

-- SP_WS_SELECT_AREA_GPS
SELECT cod_area, num_latitude, num_longitude, num_ordem FROM area_gps WHERE ?1 = -1 OR cod_area = ?1
  ORDER BY cod_area, num_ordem;

-- SP_WS_SELECT_AREA_PENDENCIA
SELECT a.cod_area, a.nom_area, CAST(COUNT(*) AS INT) qtd_pend,
  CAST(SUM(CASE WHEN o.ind_prioridade = 'S' THEN 1 ELSE 0 END) AS INT) qtd_prioridade,
  CAST(SUM(CASE WHEN o.ind_web = 'S' THEN 1 ELSE 0 END) AS INT) qtd_web
  FROM os o JOIN area a ON a.cod_area = o.cod_area WHERE o.cod_status = 1 AND CAST(?1 AS INT) IS NOT NULL
  GROUP BY a.cod_area, a.nom_area ORDER BY a.nom_area;

-- SP_WS_SELECT_OS_PENDENCIA
SELECT cod_cooperativa, cod_os, num_ano, cod_area, nom_area, txt_endereco, nom_destino, hr_despacho, cod_cobranca,
  nom_cobranca, txt_perfil, txt_obs, txt_bagagem, ind_prioridade, ind_web, dt_corrida_txt dt_corrida, hr_corrida, cod_status,
  nom_status, nom_usuario, num_tel_retorno, num_latitude, num_longitude, num_latitude_destino, num_longitude_destino,
  txt_compl_endereco, txt_end_referencia
  FROM vw_os WHERE cod_status = 1 AND CAST(?1 AS INT) IS NOT NULL ORDER BY ind_prioridade DESC, dt_corrida;

-- SP_WS_SELECT_AREA_PROGRAMADA
SELECT a.cod_area, a.nom_area, CAST(COUNT(*) AS INT) qtd_prog FROM os o JOIN area a ON a.cod_area = o.cod_area
  WHERE o.cod_status = 9 AND CAST(?1 AS INT) IS NOT NULL GROUP BY a.cod_area, a.nom_area ORDER BY a.nom_area;

-- SP_WS_SELECT_OS_PROGRAMADA
SELECT cod_cooperativa, cod_os, num_ano, cod_area, FORMATDATETIME(dt_despacho, 'dd/MM/yyyy') dt_despacho, hr_despacho,
  dt_corrida_txt dt_corrida, hr_corrida, dt_reserva_txt dt_reserva, hr_reserva, nom_destino, cod_cobranca, nom_cobranca,
  txt_perfil, txt_obs, txt_bagagem, ind_web, nom_area, cod_area_despacho, cod_pa_reserva, nom_pa_reserva, cod_status,
  nom_status, nom_usuario, num_tel_retorno, num_latitude, num_longitude, num_latitude_destino, num_longitude_destino,
  txt_endereco, txt_compl_endereco, txt_end_referencia
  FROM vw_os WHERE cod_status = 9 AND CAST(?1 AS INT) IS NOT NULL ORDER BY dt_reserva;

-- SP_WS_SELECT_AREA_VTRS
SELECT a.cod_area, a.nom_area, CAST(COUNT(f.cod_vtr) AS INT) qtd_vtr FROM area a LEFT JOIN vw_fila f ON f.cod_area = a.cod_area
  GROUP BY a.cod_area, a.nom_area ORDER BY a.nom_area;

-- SP_WS_SELECT_AREA_VTR
SELECT v.cod_vtr, v.nom_primeiro, f.num_ordem, v.ind_status, v.ind_comunicacao,
  (SELECT MAX(o.ind_despacho) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 2 AND 5) ind_despacho,
  v.ind_frota, s.nom_status,
  (SELECT CAST(MAX(o.cod_os) AS VARCHAR) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 2 AND 5) cod_os,
  (SELECT CAST(MAX(o.num_ano) AS VARCHAR) FROM os o WHERE o.cod_vtr = v.cod_vtr AND o.cod_status BETWEEN 2 AND 5) num_ano,
  REPLACE(CAST(v.num_latitude AS VARCHAR), '.', ',') num_latitude, REPLACE(CAST(v.num_longitude AS VARCHAR), '.', ',') num_longitude,
  v.cod_area, v.txt_qrt
  FROM vtr v JOIN vw_fila f ON f.cod_vtr = v.cod_vtr JOIN status_vtr s ON s.ind_status = v.ind_status
  ORDER BY v.cod_area, f.num_ordem;

-- SP_WS_SELECT_VTR_OS_MES
SELECT cod_os, num_ano, nom_area, nom_usuario, dt_corrida_txt dt_corrida, hr_corrida, nom_cobranca, txt_autorizacao,
  nom_empresa, num_voucher, vl_os, ind_tipo, ind_despacho FROM vw_os
  WHERE cod_vtr = ?1 AND cod_status = 6 AND YEAR(dt_corrida) = YEAR(CURRENT_DATE) AND MONTH(dt_corrida) = MONTH(CURRENT_DATE)
  ORDER BY dt_corrida;

-- SP_WS_SELECT_VTR_OS_MES_ANT
SELECT cod_os, num_ano, nom_area, nom_usuario, dt_corrida_txt dt_corrida, hr_corrida, nom_cobranca, txt_autorizacao,
  nom_empresa, num_voucher, vl_os, ind_tipo, ind_despacho FROM vw_os
  WHERE cod_vtr = ?1 AND cod_status = 6 AND YEAR(dt_corrida) = YEAR(DATEADD('MONTH', -1, CURRENT_DATE))
  AND MONTH(dt_corrida) = MONTH(DATEADD('MONTH', -1, CURRENT_DATE)) ORDER BY dt_corrida;

-- SP_WS_SELECT_VTR_OS_VOUCHER
SELECT nom_usuario, dt_corrida_txt dt_corrida, hr_corrida, dt_financeiro_txt dt_financeiro, nom_empresa,
  txt_endereco nom_origem, cod_controle, vl_os FROM vw_os
  WHERE cod_vtr = ?1 AND cod_status = 6 AND num_voucher IS NOT NULL AND dt_financeiro IS NULL ORDER BY dt_corrida;

-- SP_WS_SELECT_VTR_OS_FINANCEIRO
SELECT nom_usuario, dt_corrida_txt dt_corrida, hr_corrida, dt_financeiro_txt dt_financeiro, nom_empresa,
  txt_endereco nom_origem, cod_controle, vl_os FROM vw_os
  WHERE cod_vtr = ?1 AND cod_status = 6 AND num_voucher IS NOT NULL AND dt_financeiro IS NOT NULL ORDER BY dt_financeiro;

-- SP_WS_SELECT_VTR_OS_MES_QUANT
SELECT q.qtd_os, q.qtd_recusa, q.qtd_os - q.qtd_recusa qtd_saldo, q.qtd_os + q.qtd_recusa qtd_total FROM (SELECT
  CAST((SELECT COUNT(*) FROM os WHERE cod_vtr = ?1 AND cod_status = 6 AND YEAR(dt_corrida) = YEAR(CURRENT_DATE)
    AND MONTH(dt_corrida) = MONTH(CURRENT_DATE)) AS INT) qtd_os,
  CAST((SELECT COUNT(*) FROM os_recusa WHERE cod_vtr = ?1 AND YEAR(dt_recusa) = YEAR(CURRENT_DATE)
    AND MONTH(dt_recusa) = MONTH(CURRENT_DATE)) AS INT) qtd_recusa) q;

-- SP_WS_SELECT_VTR_OS_MES_ANT_QUANT
SELECT q.qtd_os, q.qtd_recusa, q.qtd_os - q.qtd_recusa qtd_saldo, q.qtd_os + q.qtd_recusa qtd_total FROM (SELECT
  CAST((SELECT COUNT(*) FROM os WHERE cod_vtr = ?1 AND cod_status = 6 AND YEAR(dt_corrida) = YEAR(DATEADD('MONTH', -1, CURRENT_DATE))
    AND MONTH(dt_corrida) = MONTH(DATEADD('MONTH', -1, CURRENT_DATE))) AS INT) qtd_os,
  CAST((SELECT COUNT(*) FROM os_recusa WHERE cod_vtr = ?1 AND YEAR(dt_recusa) = YEAR(DATEADD('MONTH', -1, CURRENT_DATE))
    AND MONTH(dt_recusa) = MONTH(DATEADD('MONTH', -1, CURRENT_DATE))) AS INT) qtd_recusa) q;

-- SP_WS_SELECT_VTR_AREA
SELECT * FROM vw_pda WHERE cod_vtr = ?1;

-- SP_WS_GRAVA_VTR_AREA1
UPDATE vtr SET cod_area = (SELECT MIN(cod_area) FROM (SELECT cod_area FROM vw_area_aresta
    WHERE (y1 > ?2) <> (y2 > ?2) AND ?3 < (x2 - x1) * (?2 - y1) / (y2 - y1) + x1
    GROUP BY cod_area HAVING MOD(COUNT(*), 2) = 1) dentro),
  dt_fila = CASE WHEN cod_area IS NOT NULL AND cod_area = (SELECT MIN(cod_area) FROM (SELECT cod_area FROM vw_area_aresta
    WHERE (y1 > ?2) <> (y2 > ?2) AND ?3 < (x2 - x1) * (?2 - y1) / (y2 - y1) + x1
    GROUP BY cod_area HAVING MOD(COUNT(*), 2) = 1) dentro) THEN dt_fila ELSE CURRENT_TIMESTAMP END,
  num_latitude = ?2, num_longitude = ?3, dt_posicao = CURRENT_TIMESTAMP
  WHERE cod_vtr = ?1;
SELECT * FROM vw_pda WHERE cod_vtr = ?1;

-- SP_WS_GRAVA_TERMO_RESP
UPDATE vtr SET dt_termo_resp = CURRENT_TIMESTAMP WHERE cod_vtr = ?1;
INSERT INTO vtr_evento (cod_vtr, txt_evento) VALUES (?1, 'TERMO');

-- SP_WS_GRAVA_BLOQUEA_PDA
UPDATE vtr SET ind_bloqueio = TRUE WHERE cod_vtr = ?1;
INSERT INTO vtr_evento (cod_vtr, txt_evento) VALUES (?1, 'BLOQUEIO');

-- SP_WS_DELETE_VTR_AREA
UPDATE vtr SET cod_area = NULL, dt_fila = NULL WHERE cod_vtr = ?1;
INSERT INTO vtr_evento (cod_vtr, txt_evento) VALUES (?1, 'SAIDA_AREA');

-- SP_WS_GRAVA_STATUS
UPDATE vtr SET ind_status = ?2 WHERE cod_vtr = ?1;
INSERT INTO vtr_evento (cod_vtr, txt_evento) VALUES (?1, 'STATUS ' || ?2);

-- SP_WS_SELECT_OS_VTR1
SELECT cod_cooperativa, cod_os, num_ano, cod_status, nom_status, dt_corrida_txt dt_corrida, hr_corrida, nom_usuario,
  num_tel_retorno, txt_perfil, nom_empresa, num_min_fatura, num_retorno, txt_endereco, txt_compl_endereco, txt_end_referencia,
  nom_destino, cod_cobranca, nom_cobranca, num_voucher, num_latitude, num_longitude, num_latitude_destino,
  num_longitude_destino, txt_obs, txt_bagagem, ind_despacho, ind_web, ind_viagem, ind_veiculo, dt_despacho, qtd_min_chegada,
  dt_chegada, dt_embarque, dt_vtr_retorno
  FROM vw_os WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4;

-- SP_WS_SELECT_OS_DESPACHO
SELECT cod_cooperativa, cod_os, num_ano, cod_status, nom_status, dt_corrida_txt dt_corrida, hr_corrida, nom_usuario,
  num_tel_retorno, txt_perfil, nom_empresa, num_min_fatura, num_retorno, txt_endereco, txt_compl_endereco, txt_end_referencia,
  nom_destino, cod_cobranca, nom_cobranca, num_voucher, num_latitude, num_longitude, num_latitude_destino,
  num_longitude_destino, txt_obs, txt_bagagem, ind_despacho, ind_web, ind_viagem, ind_veiculo
  FROM vw_os WHERE cod_vtr = ?1 AND cod_status = 2;

-- SP_WS_GRAVA_DESPACHO_OS2
UPDATE os SET cod_status = 3, ind_despacho = ?5 WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4
  AND cod_status = 2;
UPDATE vtr SET ind_status = 'D', cod_area = NULL, dt_fila = NULL WHERE cod_vtr = ?4
  AND EXISTS (SELECT 1 FROM os WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 3);
SELECT cod_os FROM os WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 3;

-- SP_WS_GRAVA_OS_DESPACHO_PENDENCIA2
UPDATE os SET cod_vtr = ?4, cod_status = 3, ind_despacho = 'P', dt_despacho = CURRENT_TIMESTAMP
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_status = 1;
UPDATE vtr SET ind_status = 'D', cod_area = NULL, dt_fila = NULL WHERE cod_vtr = ?4
  AND EXISTS (SELECT 1 FROM os WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 3);
SELECT cod_os FROM os WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 3;

-- SP_WS_GRAVA_OS_DESPACHO_PROGRAMADA2
UPDATE os SET cod_vtr = ?3, cod_status = 10, ind_despacho = 'R', dt_despacho = CURRENT_TIMESTAMP
  WHERE cod_os = ?1 AND num_ano = ?2 AND cod_status = 9;
SELECT cod_os FROM os WHERE cod_os = ?1 AND num_ano = ?2 AND cod_vtr = ?3 AND cod_status = 10;

-- SP_WS_GRAVA_RECUSADA_OS1
INSERT INTO os_recusa (cod_os, num_ano, cod_vtr, cod_motivo) SELECT cod_os, num_ano, cod_vtr, ?5 FROM os
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 2;
UPDATE os SET cod_status = 1, cod_vtr = NULL, ind_despacho = NULL, dt_despacho = NULL
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 2;

-- SP_WS_GRAVA_TEMPO_CHEGADA1
UPDATE os SET qtd_min_chegada = ?5 WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4;

-- SP_WS_GRAVA_CHEGADA_VTR1
UPDATE os SET cod_status = 4, dt_chegada = CURRENT_TIMESTAMP
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 3;

-- SP_WS_GRAVA_EMBARQUE_OS1
UPDATE os SET cod_status = 5, dt_embarque = CURRENT_TIMESTAMP
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status IN (3, 4);

-- SP_WS_GRAVA_FINALIZADA_OS2
UPDATE os SET cod_status = 6, dt_finalizada = CURRENT_TIMESTAMP, cod_cobranca = ?5, num_voucher = ?6, vl_os = ?7, num_km = ?8
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND cod_status = 5;
UPDATE vtr SET ind_status = 'L' WHERE cod_vtr = ?4;

-- SP_WS_GRAVA_RETORNO_OS1
UPDATE os SET dt_retorno = CURRENT_TIMESTAMP
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND num_retorno > 0;

-- SP_WS_GRAVA_CHEGADA_RETORNO_VTR1
UPDATE os SET dt_vtr_retorno = CURRENT_TIMESTAMP
  WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4 AND dt_retorno IS NOT NULL;

-- SP_WS_SELECT_VTR_OS_GERAL
SELECT CAST(cod_os AS VARCHAR) cod_os, CAST(num_ano AS VARCHAR) num_ano, nom_area, dt_corrida_txt dt_corrida, hr_corrida,
  nom_status, nom_cobranca, CAST(cod_vtr AS VARCHAR) cod_vtr FROM vw_os WHERE cod_status BETWEEN 1 AND 5
  ORDER BY cod_os;

-- SP_WS_SELECT_VTR_OS_HR_GERAL
SELECT CAST(cod_os AS VARCHAR) cod_os, CAST(num_ano AS VARCHAR) num_ano, nom_area, dt_corrida_txt dt_corrida, hr_corrida,
  nom_status, nom_cobranca, CAST(cod_vtr AS VARCHAR) cod_vtr FROM vw_os WHERE cod_status IN (1, 2, 3, 4, 5, 9, 10)
  ORDER BY dt_corrida;

-- SP_WS_SELECT_VTR_OS_HR_GERAL_PEND
SELECT CAST(cod_os AS VARCHAR) cod_os, CAST(num_ano AS VARCHAR) num_ano, nom_area, dt_corrida_txt dt_corrida, hr_corrida,
  nom_status, nom_cobranca, CAST(cod_vtr AS VARCHAR) cod_vtr FROM vw_os WHERE cod_status IN (1, 9)
  ORDER BY dt_corrida;

-- SP_WS_GRAVA_CHAT_PDA1
INSERT INTO chat (cod_cooperativa, cod_vtr, cod_os, num_ano, txt_msg, ind_sentido, ind_tipo, cod_usuario)
  VALUES (?1, ?4, NULLIF(CAST(?2 AS BIGINT), 0), NULLIF(CAST(?3 AS INT), 0), ?5, 'V', 'O', CAST(?4 AS VARCHAR));

-- SP_WS_GRAVA_CHAT_LEITURA_PDA1
UPDATE chat SET dt_leitura = CURRENT_TIMESTAMP WHERE cod_cooperativa = ?1 AND cod_chat = CAST(?2 AS INT) AND dt_leitura IS NULL;

-- SP_WS_SELECT_CHAT_VTR_FINANCEIRO
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg FROM chat WHERE cod_vtr = ?1 AND ind_tipo = 'F' ORDER BY cod_chat;

-- SP_WS_SELECT_CHAT_VTR_OPERACIONAL
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg FROM chat WHERE cod_vtr = ?1 AND ind_tipo = 'O' ORDER BY cod_chat;

-- SP_WS_SELECT_CHAT_VTR_ETICA
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg FROM chat WHERE cod_vtr = ?1 AND ind_tipo = 'E' ORDER BY cod_chat;

-- SP_WS_SELECT_CHAT_VTR_INFORMATIVO
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg FROM chat WHERE cod_vtr = ?1 AND ind_tipo = 'I' ORDER BY cod_chat;

-- SP_WS_SELECT_CHAT_VTR
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg, cod_os, num_ano FROM chat WHERE cod_vtr = ?1 ORDER BY cod_chat;

-- SP_WS_SELECT_CHAT_OS1
SELECT ind_sentido, FORMATDATETIME(dt_chat, 'dd/MM/yyyy') dt_chat, FORMATDATETIME(dt_chat, 'HH:mm') hr_chat, cod_usuario,
  txt_msg, cod_os, num_ano FROM chat WHERE cod_cooperativa = ?1 AND cod_os = ?2 AND num_ano = ?3 AND cod_vtr = ?4
  ORDER BY cod_chat;

-- SP_WS_SELECT_MSG_PADRAO
SELECT cod_msg, txt_descricao, num_ordem FROM msg_padrao ORDER BY num_ordem;
